package com.syrino.android.features.chat.fragments

import android.view.inputmethod.EditorInfo
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A member opens their private conversation from the chat tab's list (which counts its unread messages;
 * opened, it is read) and sends a message from its composer.
 */
@RunWith(RobolectricTestRunner::class)
class PairConversationDetailFragmentTest : StandInServerTest() {

    @Test
    fun aMessageSentFromTheComposerShowsInTheConversation() {
        val ids = server.memberIds()
        val member = ids[1]
        val token = server.tokenFor(member)
        val activity = start(member)

        // The member taps the bottom bar's chat tab, then the row of their conversation with Ada: it
        // opens over the main screen (left on the chat tab), its messages oldest first.
        val main = shown<MainFragment>(activity.supportFragmentManager)!!
        var listed: ConversationListFragment? = null
        val chat = openPairConversation(activity) { listed = it }
        val conversation = listed!!.conversations.single()
        assertEquals(setOf(ids[0], member), conversation.data.users.map { it.id }.toSet())
        assertEquals("Ada Lind", listed!!.rows.getValue(conversation.id).model.title)
        assertTrue(main.viewModel.chatTab.isSelected)
        assertEquals(conversation.id, chat.conversation.id)
        assertEquals(listOf("Message 1", "Message 2", "Message 3"), chat.messageItems.map { it.text })

        // Ada's two messages were unread in its row; opened, the conversation is read, on the server too.
        assertEquals(2, listed!!.rows.getValue(conversation.id).model.rightCount)
        val unread = { call("GET", "networks/${server.networkId()}/conversations", token).getAsJsonArray("items").single().asJsonObject.get("unread_count").asInt }
        idleUntil { unread() == 0 }
        assertEquals(0 to 0, unread() to chat.conversation.data.unreadCount)

        // The member writes in the composer and sends with the keyboard's send key.
        val text = "See you at the meetup"
        val input = chat.composerBar.binding.inputField
        input.setText(text)
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        idleUntil { !chat.composerBar.model.isBusy && chat.messageItems.any { it.text == text } }

        // The conversation lists it last, as the member's; the composer is empty again; the server holds it.
        val sent = chat.messageItems.last()
        assertEquals(text to member, sent.text to sent.user.id)
        assertEquals("", input.text.toString())
        val newest = serverMessages(conversation.id, token).values.first()
        assertEquals(member to text, newest.getAsJsonObject("user").get("id").asLong to newest.get("text").asString)
        assertEquals(4, serverMessages(conversation.id, token).size)
    }
}
