package com.syrino.android.features.chat.fragments

import android.view.inputmethod.EditorInfo
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonParser
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.testing.StandInServerTest
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A member opens their private conversation from the chat tab's list and sends a message from its composer. */
@RunWith(RobolectricTestRunner::class)
class PairConversationDetailFragmentTest : StandInServerTest() {

    /** The messages of conversation [id] the server holds, oldest first, as (author id, text). */
    private fun serverMessages(id: Long, token: String): List<Pair<Long, String>> {
        val connection = URL(server.url() + "conversations/$id/messages").openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer $token")
        val body = connection.inputStream.bufferedReader().use { it.readText() }
        return JsonParser.parseString(body).asJsonObject.getAsJsonArray("items").map { it.asJsonObject }
            .map { it.getAsJsonObject("user").get("id").asLong to it.get("text").asString }.reversed()
    }

    @Test
    fun aMessageSentFromTheComposerShowsInTheConversation() {
        val ids = server.memberIds()
        val member = ids[1]
        val token = server.tokenFor(member)
        val activity = start(member)

        // The member taps the bottom bar's chat tab: their conversations, the one with Ada among them.
        val main = shown<MainFragment>(activity.supportFragmentManager)!!
        main.lifecycleScope.launch { main.viewModel.switchToTab(main.viewModel.chatTab) }
        idleUntil { shown<ConversationListFragment>(main.childFragmentManager)?.let { it.isResumed && it.conversations.isNotEmpty() } == true }
        val list = shown<ConversationListFragment>(main.childFragmentManager)!!
        val conversation = list.conversations.single()
        assertEquals(setOf(ids[0], member), conversation.data.users.map { it.id }.toSet())
        val row = list.rows.getValue(conversation.id)
        assertEquals("Ada Lind", row.model.title)

        // A tap on its row opens the conversation over the main screen (left on the chat tab), its messages oldest first.
        row.rootView.performClick()
        idleUntil { shown<PairConversationDetailFragment>(activity.supportFragmentManager)?.isLoaded == true }
        val chat = shown<PairConversationDetailFragment>(activity.supportFragmentManager)!!
        assertTrue(main.viewModel.chatTab.isSelected)
        assertEquals(conversation.id, chat.conversation.id)
        assertEquals(listOf("Message 1", "Message 2", "Message 3"), chat.messageItems.map { it.text })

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
        assertEquals(member to text, serverMessages(conversation.id, token).last())
        assertEquals(4, serverMessages(conversation.id, token).size)
    }
}
