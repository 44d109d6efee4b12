/*
 * Drives the private-answers screen through Compose semantics rather than views. The test adds a
 * private field on the fake server and opens settings as a member. It finds the first node that
 * accepts SetText, types an answer and taps Done, then reads the answer back from the member's
 * private custom fields endpoint. The local open() starts from the settings root each time and
 * waits for the view model's fields, so the test can call it again after the screen closes itself.
 */
package com.syrino.android.features.settings.fragments

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.syrino.android.R
import com.syrino.android.contexts.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * On a network with a private profile field, a member answers it from her settings' "Private
 * profile fields": the server keeps the answer, and the screen shows it when opened again.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsPrivateResponsesFragmentTest : SettingsScreenTest() {

    @Test
    fun aMemberAnswersAPrivateField() {
        // addPrivateField returns the field's id as a Long, which answerOnServer matches against
        // each item's id to pick out this field's answer.
        val field = server.addPrivateField("Emergency contact")
        val member = server.memberIds()[5]
        val token = server.tokenFor(member)
        openSettings(member)
        val activity = activity as MainActivity
        fun open(): SettingsPrivateResponsesFragment {
            control(shown<SettingsRootFragment>(activity.supportFragmentManager)!!, activity.getString(R.string.settings_private_profile_fields)).performClick()
            // Waiting for loaded fields, not only a resumed fragment, means the field's editable
            // node exists before answerField searches for it.
            idleUntil { shown<SettingsPrivateResponsesFragment>(activity.supportFragmentManager)?.viewModel?.fields?.isNotEmpty() == true }
            return shown<SettingsPrivateResponsesFragment>(activity.supportFragmentManager)!!
        }
        // The answer box is the first semantics node exposing SetText; another text input placed
        // ahead of it would be picked instead.
        fun answerField() = nodes(open().requireView()).first { it.config.contains(SemanticsActions.SetText) }

        val edit = answerField()
        assertEquals("", edit.config.getOrNull(SemanticsProperties.EditableText)?.text)
        edit.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Ana, +420 600 000 000"))
        // Done is looked up again through the fragment each time, and only once its label is found
        // is it tapped.
        idleUntil { labelled(shown<SettingsPrivateResponsesFragment>(activity.supportFragmentManager)!!.requireView(), activity.getString(R.string.done)) != null }
        tap(labelled(shown<SettingsPrivateResponsesFragment>(activity.supportFragmentManager)!!.requireView(), activity.getString(R.string.done))!!)
        fun answerOnServer() = call("GET", "members/$member/custom_fields?visibility=private", token).getAsJsonArray("items")
            .map { it.asJsonObject }.first { it.get("id").asLong == field }.getAsJsonObject("answer").get("text").asString
        // Polls the server, since each idleUntil pass repeats the GET; first throws if the field's
        // id is absent from the items.
        idleUntil { answerOnServer().isNotEmpty() }
        assertEquals("Ana, +420 600 000 000", answerOnServer())

        // Saved, the screen goes back to the settings; opened again, it shows the answer.
        idleUntil { shown<SettingsPrivateResponsesFragment>(activity.supportFragmentManager) == null }
        idleUntil { shown<SettingsRootFragment>(activity.supportFragmentManager)?.isResumed == true }
        // answerField calls open() again, so this reopens the screen from the resumed settings
        // root and reads its EditableText.
        assertEquals("Ana, +420 600 000 000", answerField().config.getOrNull(SemanticsProperties.EditableText)?.text)
    }
}
