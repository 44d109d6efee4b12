package com.syrino.android.features.customfields.screens

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.AnnotatedString
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.profile.screens.LongTextCustomFieldFragment
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.YourProfileFragment
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.semantics.SemanticsProperties

/**
 * A member answers the custom fields of their profile from the profile editor: a dropdown field's
 * edit button opens the drilldown of its choices, a choice and "Done" pick it; a long text field's
 * opens the long text screen, where the typed answer and "Done" set it; "Save" sends either, the
 * server holds the answer and the profile shows it. The clear button, then "Save", takes one away.
 * A short text field is answered in the editor itself.
 */
@RunWith(RobolectricTestRunner::class)
class CustomFieldsDrilldownFragmentTest : StandInServerTest() {

    /** The button labelled [label] that follows the title [title] in the editor. */
    private fun buttonAfter(editor: ProfileEditFragment, title: String, label: String): SemanticsNode {
        val form = nodes(editor.requireView())
        return form.drop(form.indexOfFirst { words(it).contains(title) }).first { it.config.contains(SemanticsActions.OnClick) && words(it).contains(label) }
    }

    /** The answer the server gives for [member]'s custom field [title] ("" unanswered). */
    private fun serverAnswer(member: Long, title: String): String =
        (URL(server.url() + "members/$member/custom_fields").openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer ${server.tokenFor(member)}")
            JsonParser.parseString(inputStream.bufferedReader().readText()).asJsonObject.getAsJsonArray("items")
                .map { it.asJsonObject }.first { it.get("title").asString == title }.getAsJsonObject("answer").get("text").asString
        }

    /** Starts the app as [member], whose field [title] is unanswered on the server: her profile tab, which doesn't show it. */
    private fun openProfileWithout(member: Long, title: String): Pair<MainActivity, YourProfileFragment> {
        val activity = start(member)
        assertEquals("", serverAnswer(member, title))
        val profile = openProfileTab(activity)
        idleUntil { nodes(profile.requireView()).any { words(it).contains("City: Oslo") } }
        assertFalse(nodes(profile.requireView()).any { words(it).any { w -> w.startsWith(title) } })
        return activity to profile
    }

    /** "Save" in [editor]: the server holds [answer] to [member]'s field [title], and [profile] shows "title: answer". */
    private fun saveAndSee(activity: MainActivity, editor: ProfileEditFragment, profile: YourProfileFragment, member: Long, title: String, answer: String) {
        tap(labelled(editor.requireView(), "Save")!!)
        idleUntil { shown<ProfileEditFragment>(activity.supportFragmentManager) == null &&
            nodes(profile.requireView()).any { words(it).contains("$title: $answer") } }
        assertEquals(answer, serverAnswer(member, title))
        assertTrue(nodes(profile.requireView()).any { words(it).contains("$title: $answer") })
    }

    /** "Edit profile" on [profile]: the editor, once it lists "Why I run". */
    private fun openEditor(activity: MainActivity, profile: YourProfileFragment): ProfileEditFragment {
        idleUntil { labelled(profile.requireView(), "Edit profile") != null }
        tap(labelled(profile.requireView(), "Edit profile")!!)
        var editor: ProfileEditFragment? = null
        idleUntil { editor = shown<ProfileEditFragment>(activity.supportFragmentManager); editor?.view?.let { v -> nodes(v).any { words(it).contains("Why I run") } } == true }
        return editor!!
    }

    @Test
    fun aChoicePickedInTheDrilldownIsSavedAndShownOnTheProfile() {
        val member = server.memberIds()[2]
        val (activity, profile) = openProfileWithout(member, "Favourite distance")

        // The editor lists the custom fields; the edit button after "Favourite distance" opens its drilldown.
        val editor = openEditor(activity, profile)
        tap(buttonAfter(editor, "Favourite distance", activity.getString(R.string.profile_update_custom_field)))
        var drilldown: CustomFieldsDrilldownFragment? = null
        idleUntil { drilldown = shown<CustomFieldsDrilldownFragment>(activity.supportFragmentManager); drilldown?.view?.let { labelled(it, "Marathon") } != null }
        val choices = nodes(drilldown!!.requireView()).filter { it.config.contains(SemanticsActions.OnClick) }.flatMap { words(it) }
        assertTrue(choices.toString(), choices.containsAll(listOf("5K", "10K", "Half marathon", "Marathon")))

        // "Half marathon", "Done", then "Save".
        tap(labelled(drilldown!!.requireView(), "Half marathon")!!)
        tap(labelled(drilldown!!.requireView(), activity.getString(R.string.done))!!)
        idleUntil { shown<CustomFieldsDrilldownFragment>(activity.supportFragmentManager) == null }
        saveAndSee(activity, editor, profile, member, "Favourite distance", "Half marathon")
    }

    @Test
    fun aLongTextAnswerIsSavedAndShownThenClearedAndSaved() {
        val member = server.memberIds()[2]
        val answer = "To clear my head before work."
        val (activity, profile) = openProfileWithout(member, "Why I run")

        // The edit button after "Why I run" opens the long text screen: the answer, "Done", then "Save".
        var editor = openEditor(activity, profile)
        tap(buttonAfter(editor, "Why I run", activity.getString(R.string.profile_update_custom_field)))
        var screen: LongTextCustomFieldFragment? = null
        idleUntil { screen = shown<LongTextCustomFieldFragment>(activity.supportFragmentManager); screen?.view?.let { v -> nodes(v).any { it.config.contains(SemanticsActions.SetText) } } == true }
        nodes(screen!!.requireView()).first { it.config.contains(SemanticsActions.SetText) }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(answer))
        tap(labelled(screen!!.requireView(), activity.getString(R.string.done))!!)
        idleUntil { shown<LongTextCustomFieldFragment>(activity.supportFragmentManager) == null }
        saveAndSee(activity, editor, profile, member, "Why I run", answer)

        // The clear button after "Why I run", then "Save": the answer is gone from the server and the profile.
        editor = openEditor(activity, profile)
        idleUntil { nodes(editor.requireView()).any { words(it).contains(answer) } }
        tap(buttonAfter(editor, "Why I run", activity.getString(R.string.profile_clear_text_answer)))
        tap(labelled(editor.requireView(), "Save")!!)
        idleUntil { shown<ProfileEditFragment>(activity.supportFragmentManager) == null &&
            nodes(profile.requireView()).none { words(it).any { w -> w.startsWith("Why I run") } } }
        assertEquals("", serverAnswer(member, "Why I run"))
        assertFalse(nodes(profile.requireView()).any { words(it).any { w -> w.startsWith("Why I run") } })
    }

    @Test
    fun aShortTextAnswerTypedInTheEditorIsSavedAndShown() {
        val member = server.memberIds()[2]
        val answer = "Oslo Trail Runners"
        val (activity, profile) = openProfileWithout(member, "Running club")

        // "Edit profile": the text field after "Running club" takes the answer; then "Save".
        val editor = openEditor(activity, profile)
        val input = { nodes(editor.requireView()).let { form -> form.drop(form.indexOfFirst { words(it).contains("Running club") }) }.first { it.config.contains(SemanticsActions.SetText) } }
        input().config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(answer))
        idleUntil { input().config.getOrNull(SemanticsProperties.EditableText)?.text == answer }
        saveAndSee(activity, editor, profile, member, "Running club", answer)
    }
}
