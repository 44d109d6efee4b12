package com.syrino.android.features.chat.fragments

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlinx.coroutines.launch

/**
 * A member opens their private conversation from the chat tab's list (which counts its unread messages;
 * opened, it is read, its first page of messages asked once) and sends a message from its composer.
 * The chat's title bar names the other member; its more menu's "Mute chat" mutes it on the server.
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
        idleUntil { unread() == 0 && chat.conversation.data.unreadCount == 0 }
        assertEquals(0 to 0, unread() to chat.conversation.data.unreadCount)
        // Its first page of messages was asked once (the older-page loader waits for it).
        assertEquals(1, server.requests().count { it.startsWith("GET /conversations/${conversation.id}/messages?") && "before_id" !in it })

        // The member writes two lines in the composer (with characters HTML would read) and sends with the keyboard's send key.
        val text = "See you at the meetup & <b>Tom's</b> \"bag\"\nsecond line"
        val input = chat.composerBar.binding.inputField
        input.setText(text)
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        idleUntil { !chat.composerBar.model.isBusy && chat.messageItems.any { it.text == text } && shows(text) }

        // The conversation lists and shows it last as typed, as the member's; the composer is empty again; the server holds it.
        assertTrue("the chat shows it as typed", shows(text))
        val sent = chat.messageItems.last()
        assertEquals(text to member, sent.text to sent.user.id)
        assertEquals("", input.text.toString())
        val newest = serverMessages(conversation.id, token).values.first()
        assertEquals(member to text, newest.getAsJsonObject("user").get("id").asLong to newest.get("text").asString)
        assertEquals(4, serverMessages(conversation.id, token).size)
    }

    @Test
    fun aChatOpenedAgainShowsItsMessagesAsTheServerHasThem() {
        // Chloe writes to Femi, who has no chat yet (the other cases' chats stay as they were).
        val (chloe, member) = server.memberIds().let { it[2] to it[5] }
        val token = server.tokenFor(chloe)
        val id = call("POST", "networks/${server.networkId()}/conversations?user_ids=$member", token).get("id").asLong
        val hi = call("POST", "conversations/$id/messages?text=Hi", token).get("id").asLong
        val activity = start(member)
        val first = openPairConversation(activity)

        // Back on the list (the chat's screen gone), Chloe writes and answers "Hi"; the chat opened again shows both as the server has them.
        FragmentNavigator.handleBackPressed()
        idleUntil { first.view == null }
        call("POST", "conversations/$id/messages?text=Back+soon", token)
        call("POST", "conversations/$id/messages?text=Agreed&parent_id=$hi", token)
        val chat = openPairConversation(activity)
        idleUntil { shows("Back soon") && shows("1 reply") }
        assertEquals(listOf("Hi", "Back soon"), chat.messageItems.map { it.text })
        assertEquals(1, chat.messageItems.first().replyCount)
    }

    @Test
    fun theSearchBarFiltersTheListByName() {
        val ids = server.memberIds()
        val token = server.tokenFor(ids[0])
        // Ada also has a conversation with Chloe.
        call("POST", "networks/${server.networkId()}/conversations?user_ids=${ids[2]}", token)
        val activity = start(ids[0])

        // On the chat tab, she types "chl" into the list's search bar: only Chloe's row stays.
        val main = shown<MainFragment>(activity.supportFragmentManager)!!
        main.lifecycleScope.launch { main.viewModel.switchToTab(main.viewModel.chatTab) }
        idleUntil { shown<ConversationListFragment>(main.childFragmentManager)?.let { it.isResumed && it.conversations.size == 2 } == true }
        val list = shown<ConversationListFragment>(main.childFragmentManager)!!
        assertEquals(setOf("Ben Okafor", "Chloe Martin"), list.rows.values.map { it.model.title }.toSet())
        // Each row shows its name, and its count within the screen.
        idleUntil { list.rows.values.all { it.rootView.findViewById<View>(R.id.title)!!.width > 0 } }
        list.rows.values.forEach { row ->
            assertTrue(row.rootView.findViewById<View>(R.id.title)!!.width > 0)
            assertTrue(row.rootView.findViewById<View>(R.id.right_indicator)!!.right <= row.rootView.width)
        }
        views(list.view!!).filterIsInstance<EditText>().single().setText("chl")
        assertEquals(listOf("Chloe Martin"), list.rows.values.map { it.model.title })
    }

    @Test
    fun theMoreMenuMutesTheChat() {
        server.turnOnFeatureFlag("conversation_muting")
        val ids = server.memberIds()
        val token = server.tokenFor(ids[2])
        // Chloe has a private chat with Ada (the other cases' chats stay as they were).
        call("POST", "networks/${server.networkId()}/conversations?user_ids=${ids[0]}", token)
        val activity = start(ids[2])
        val chat = openPairConversation(activity)
        // The title bar names Ada (the chat has no name of its own); its "..." opens the chat's menu.
        assertTrue(texts(chat.titleComponent.rootView).any { it.text.toString() == "Ada Lind" })
        tapMoreButton(chat.titleComponent.rootView)
        tap(activity, "Mute chat")
        idleUntil { chat.conversation.isMuted }
        assertEquals(listOf(chat.conversation.id), serverMe(token).getAsJsonArray("muted_conversation_ids").map { it.asLong })
        // Asked again, the menu offers to unmute it.
        tapMoreButton(chat.titleComponent.rootView)
        idleUntil { shownText(activity, "Unmute chat") != null }
    }

    @Test
    fun aChatIsBlockedFromItsMenuAndArchivedFromItsRow() {
        val (dev, eva) = server.memberIds().drop(3)
        val token = server.tokenFor(dev)
        // Dev has a private chat with Eva (the other cases' chats stay as they were).
        val id = call("POST", "networks/${server.networkId()}/conversations?user_ids=$eva", token).get("id").asLong
        call("POST", "conversations/$id/messages?text=Hi", server.tokenFor(eva))
        val activity = start(dev)
        val chat = openPairConversation(activity)
        // The chat's more menu blocks Eva, on the server too, and leaves the chat.
        tapMoreButton(chat.titleComponent.rootView)
        tap(activity, activity.getString(R.string.block_member_confirm))
        idleUntil { shown<PairConversationDetailFragment>(activity.supportFragmentManager) == null }
        assertEquals(listOf(eva), serverMe(token).getAsJsonArray("blacklisted_member_ids").map { it.asLong })

        // A long press on the chat's row offers "Archive chat": the row goes, and the server lists it no more.
        val main = shown<MainFragment>(activity.supportFragmentManager)!!
        idleUntil { shown<ConversationListFragment>(main.childFragmentManager)?.let { it.isResumed && id in it.rows } == true }
        val list = shown<ConversationListFragment>(main.childFragmentManager)!!
        val row = list.rows.getValue(id)
        row.model.signalLongClickListener(row)
        tap(activity, activity.getString(R.string.archive_chat))
        idleUntil { call("GET", "networks/${server.networkId()}/conversations", token).getAsJsonArray("items").size() == 0 && list.rows.isEmpty() }
        assertEquals(0, call("GET", "networks/${server.networkId()}/conversations", token).getAsJsonArray("items").size())
        assertTrue(list.rows.isEmpty())
    }
}
