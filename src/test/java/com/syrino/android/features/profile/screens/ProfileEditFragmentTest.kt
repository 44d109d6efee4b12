package com.syrino.android.features.profile.screens

import android.view.View
import android.widget.EditText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.syrino.android.R
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.models.User
import com.syrino.android.testing.StandInServerTest
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.SmallDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A member edits their profile from their own profile: a blank first name is refused by the server
 * and the editor shows why; a new first name and introduction are saved on the server and the name is shown on the profile.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileEditFragmentTest : StandInServerTest() {

    /** The first name the server holds for [token]'s member. */
    private fun serverFirstName(token: String): String = serverMe(token).get("first_name").asString

    /** The introduction text the server holds for [token]'s member. */
    private fun serverIntroduction(token: String): String? =
        serverMe(token).getAsJsonObject("introduction")?.get("text")?.asString

    /** Starts the app as [member], opens the profile tab and its "Edit profile": the editor, loaded. */
    private fun openEditor(member: Long): Pair<YourProfileFragment, ProfileEditFragment> {
        val activity = start(member)
        val profile = openProfileTab(activity)
        idleUntil { labelled(profile.requireView(), "Edit profile") != null }
        tap(labelled(profile.requireView(), "Edit profile")!!)
        idleUntil { shown<ProfileEditFragment>(activity.supportFragmentManager)?.let { it.view != null && it.viewModel.isEditing } == true }
        return profile to shown<ProfileEditFragment>(activity.supportFragmentManager)!!
    }

    /** Types [text] into the editor's first name field (the form's first text field). */
    private fun typeFirstName(editor: ProfileEditFragment, text: String) {
        val field = nodes(editor.requireView()).first { it.config.contains(SemanticsActions.SetText) }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    }

    @Test
    fun aBlankFirstNameIsRefusedAndANewOneIsSavedAndShown() {
        val member = server.memberIds()[2]
        val token = server.tokenFor(member)
        val (profile, editor) = openEditor(member)
        val activity = this.activity as MainActivity
        val field = nodes(editor.requireView()).first { it.config.contains(SemanticsActions.SetText) }
        assertEquals("Chloe", field.config.getOrNull(SemanticsProperties.EditableText)?.text)

        // A blank first name: the server refuses it, the editor shows why and stays open.
        typeFirstName(editor, " ")
        tap(labelled(editor.requireView(), "Save")!!)
        idleUntil { shown<SmallDialogFragment>(activity.supportFragmentManager)?.view != null }
        val dialog = shown<SmallDialogFragment>(activity.supportFragmentManager)!!
        val said = texts(dialog.requireView()).map { it.text.toString() }
        assertTrue(said.toString(), said.contains("First name can't be blank"))
        assertEquals("Chloe", serverFirstName(token))
        assertTrue(FullScreenContainerDialog.isShowing())
        assertTrue(shown<ProfileEditFragment>(activity.supportFragmentManager) === editor)

        // OK, then a new first name: the server holds it, the editor closes and the profile shows it.
        val ok = texts(dialog.requireView()).first { it.text.toString() == activity.getString(R.string.ok) }
        generateSequence<View>(ok) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        idleUntil { shown<SmallDialogFragment>(activity.supportFragmentManager) == null }
        typeFirstName(editor, "Clo")
        // The member also writes an introduction (the form's fourth text field, "about me").
        val aboutMe = nodes(editor.requireView()).filter { it.config.contains(SemanticsActions.SetText) }[3]
        aboutMe.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("I host the Thursday runs."))
        tap(labelled(editor.requireView(), "Save")!!)
        idleUntil { serverFirstName(token) == "Clo" && !FullScreenContainerDialog.isShowing() &&
            nodes(profile.requireView()).any { words(it).contains("Clo Martin") } }
        assertEquals("Clo", serverFirstName(token))
        assertEquals("Clo", User.current().firstName)
        assertEquals("I host the Thursday runs.", serverIntroduction(token))
        assertEquals("I host the Thursday runs.", User.current().introductionText)
        assertFalse(User.current().isDirty)
        assertFalse(FullScreenContainerDialog.isShowing())
        assertTrue(nodes(profile.requireView()).any { words(it).contains("Clo Martin") })
    }

    /**
     * The editor's "Personal links" section opens the links editor (ProfileActionHandler.EditLinks):
     * a link added there is looked up, "Done" records it as a change, "Save" sends it to the server
     * and her profile shows it by its title.
     */
    @Test
    fun aPersonalLinkAddedInTheEditorIsSavedAndShownOnTheProfile() {
        val member = server.memberIds()[2]
        val (profile, editor) = openEditor(member)
        val activity = this.activity as MainActivity
        tap(labelled(editor.requireView(), "Personal links")!!)
        idleUntil { shown<PersonalLinksEditFragment>(activity.supportFragmentManager)?.view != null }
        val links = shown<PersonalLinksEditFragment>(activity.supportFragmentManager)!!
        click(texts(links.requireView()).first { it.text.toString().equals(activity.getString(R.string.list_creator_add_item), ignoreCase = true) })
        views(links.requireView()).filterIsInstance<EditText>().single().setText("https://example.org/running-club")
        click(texts(links.requireView()).first { it.text.toString().equals(activity.getString(R.string.done), ignoreCase = true) })
        idleUntil { shown<PersonalLinksEditFragment>(activity.supportFragmentManager) == null }

        tap(labelled(editor.requireView(), "Save")!!)
        idleUntil { !FullScreenContainerDialog.isShowing() && nodes(profile.requireView()).any { words(it).contains("Running club") } }
        val saved = serverMe(server.tokenFor(member)).getAsJsonArray("personal_links").map { it.asJsonObject.get("url").asString }
        assertEquals(listOf("https://example.org/running-club"), saved)
        assertTrue(nodes(profile.requireView()).any { words(it).contains("Running club") })
    }
}
