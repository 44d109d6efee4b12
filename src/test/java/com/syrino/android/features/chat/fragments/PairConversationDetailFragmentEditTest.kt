package com.syrino.android.features.chat.fragments

import android.view.inputmethod.EditorInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.syrino.android.R
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A member edits their own message: the "more" button of its sender line takes it back and puts
 * its text into the composer; the corrected text goes out as the conversation's newest message.
 */
@RunWith(RobolectricTestRunner::class)
class PairConversationDetailFragmentEditTest : StandInServerTest() {

    /** The "more" buttons on screen (one per sender line of the member's own messages). */
    private fun moreButtons(label: String): List<SemanticsNode> =
        nodes().filter { n -> n.config.contains(SemanticsActions.OnClick) && n.children.any { c -> c.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(label) } }

    @Test
    fun aMemberEditsTheirOwnMessage() {
        val ids = server.memberIds()
        val member = ids[1]
        val token = server.tokenFor(member)
        val activity = start(member)
        val chat = openPairConversation(activity)
        val conversation = chat.conversation
        assertEquals(listOf(ids[0], member, ids[0]), chat.messageItems.map { it.user.id })

        // Only the member's own message, "Message 2", has a "more" button; a tap takes it back into the composer.
        val more = activity.getString(R.string.s7_chat_message_more)
        idleUntil { moreButtons(more).isNotEmpty() && shows("Message 2") }
        assertEquals(1, moreButtons(more).size)
        tap(moreButtons(more).single())
        val input = chat.composerBar.binding.inputField
        idleUntil { "Message 2" !in serverMessages(conversation.id, token) && input.text.toString() == "Message 2" }
        assertEquals(listOf("Message 1", "Message 3"), serverMessages(conversation.id, token).keys.sorted())
        assertEquals("Message 2", input.text.toString())
        assertFalse("the row is gone", shows("Message 2"))

        // The member corrects the text and sends it: the server holds it as the member's newest message, and so does the screen.
        val corrected = "Message 2, corrected"
        input.setText(corrected)
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        idleUntil { !chat.composerBar.model.isBusy && shows(corrected) }
        val newest = serverMessages(conversation.id, token).values.first()
        assertEquals(member to corrected, newest.getAsJsonObject("user").get("id").asLong to newest.get("text").asString)
        assertEquals(listOf("Message 1", "Message 3", corrected), chat.messageItems.map { it.text })
        assertEquals("", input.text.toString())
    }
}
