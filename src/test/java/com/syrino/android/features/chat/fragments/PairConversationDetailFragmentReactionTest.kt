package com.syrino.android.features.chat.fragments

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.callbacks6.ConfigLambda
import com.google.gson.JsonObject
import com.pusher.client.Pusher
import com.syrino.android.R
import com.syrino.android.app.models.spaces.NetworkImpl
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.testing.StandInServerTest
import java.net.URLEncoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A conversation opens with its messages' reactions on them, those left before the app started
 * included, and the member's own marked as theirs: a tap on their own takes it back. While it is
 * open, another member's messages, reactions, replies, messages taken back and typing come in.
 */
@RunWith(RobolectricTestRunner::class)
@OptIn(ExperimentalComposeUiApi::class)
class PairConversationDetailFragmentReactionTest : StandInServerTest() {

    /** The node on screen (merged, as a member taps it) that shows [text]. */
    private fun node(text: String): SemanticsNode? =
        composeRoots(activity!!.window.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
            .firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }

    /** The second member's pair chat, opened from the start, once the realtime stand-in has subscribed it. */
    private fun openSubscribedChat(): PairConversationDetailFragment =
        openPairConversation(start(server.memberIds()[1])).also { idleUntil { realtimeSubscribed() } }

    @Test
    fun aConversationOpensWithItsMessagesReactions() {
        val ids = server.memberIds()
        val member = ids[1]
        val token = server.tokenFor(member)
        val party = "\ud83c\udf89"

        // Before the app starts, the member and Ada each reacted to Ada's "Message 3" with a party popper.
        val conversationId = call("GET", "networks/${server.networkId()}/conversations", token).getAsJsonArray("items").single().asJsonObject.get("id").asLong
        val messageId = serverMessages(conversationId, token).getValue("Message 3").get("id").asLong
        for (who in listOf(member, ids[0])) call("POST", "conversations/$conversationId/messages/$messageId/reactions?emoji=${URLEncoder.encode(party, "UTF-8")}", server.tokenFor(who))
        assertEquals(2, reactionCount(serverMessages(conversationId, token).getValue("Message 3"), party))

        val activity = start(member)

        // The member opens the conversation from the chat tab.
        val chat = openPairConversation(activity)
        assertEquals(conversationId, chat.conversation.id)
        idleUntil { node("$party 2") != null }

        // Message 3's row shows the party popper twice, under its text, marked as the member's own.
        val message = chat.messageItems.single { it.text == "Message 3" }
        assertEquals(messageId, message.id)
        val chip = node("$party 2")
        assertTrue("the row shows the reaction", chip != null)
        // (Where they are laid out: under the title bar the newest message's reactions may be past the list's fold.)
        assertTrue("under Message 3", chip!!.positionInRoot.y >= node("Message 3")!!.let { it.positionInRoot.y + it.size.height })
        assertEquals(listOf(party to 2), message.reactions.filter { it.baseEmoji == party }.map { it.baseEmoji to it.count })
        assertTrue("it is the member's own", chat.chatModel.currentUserReactions[messageId].orEmpty().any { it.baseEmoji == party })

        // Being the member's own, a tap on it takes it back: Ada's stays, on the server and on the row.
        tap(chip)
        idleUntil { reactionCount(serverMessages(conversationId, token).getValue("Message 3"), party) == 1 && node("$party 1") != null }
        assertEquals(1, reactionCount(serverMessages(conversationId, token).getValue("Message 3"), party))
        assertTrue("the row shows Ada's", node("$party 1") != null && node("$party 2") == null)
    }

    @Test
    fun anotherMembersMessageAndReactionComeInWhileTheConversationIsOpen() {
        val ids = server.memberIds()
        val token = server.tokenFor(ids[1])
        val ada = server.tokenFor(ids[0])
        val heart = "\u2764\ufe0f"
        val chat = openSubscribedChat()
        val id = chat.conversation.id

        // Ada writes through the server's API: her message comes in over the realtime stand-in.
        val sent = call("POST", "conversations/$id/messages?text=Realtime+hello", ada).get("id").asLong
        idleUntil { node("Realtime hello") != null && chat.messageItems.any { it.id == sent } }
        assertTrue("the message shows", node("Realtime hello") != null)

        // Her reaction to it follows, on the server and on the row.
        call("POST", "conversations/$id/messages/$sent/reactions?emoji=${URLEncoder.encode(heart, "UTF-8")}", ada)
        idleUntil { node("$heart 1") != null }
        assertEquals(1, reactionCount(serverMessages(id, token).getValue("Realtime hello"), heart))
        assertTrue("the row shows Ada's reaction", node("$heart 1") != null)
    }

    @Test
    fun anotherMembersMessageTakenBackLeavesTheOpenConversation() {
        val ids = server.memberIds()
        val token = server.tokenFor(ids[1])
        val chat = openSubscribedChat()
        val id = chat.conversation.id

        // Ada writes through the server's API, then takes her message back: it leaves the open chat.
        val gone = call("POST", "conversations/$id/messages?text=Soon+taken+back", server.tokenFor(ids[0])).get("id").asLong
        idleUntil { node("Soon taken back") != null }
        assertTrue("her message shows", node("Soon taken back") != null)
        call("DELETE", "conversations/$id/messages/$gone", server.tokenFor(ids[0]))
        idleUntil { node("Soon taken back") == null && chat.messageItems.none { it.id == gone } }
        assertFalse("Soon taken back" in serverMessages(id, token))
        assertTrue("the row is gone", node("Soon taken back") == null && chat.messageItems.none { it.id == gone })
    }

    @Test
    fun anotherMembersReplyCountsOnTheMessageItAnswers() {
        val ids = server.memberIds()
        val token = server.tokenFor(ids[1])
        val chat = openSubscribedChat()
        val id = chat.conversation.id

        // Ada answers "Message 3" through the server's API: the open chat counts the reply on it (the reply shows in its thread only).
        val parent = serverMessages(id, token).getValue("Message 3").get("id").asLong
        val reply = call("POST", "conversations/$id/messages?text=Realtime+reply&parent_id=$parent", server.tokenFor(ids[0])).get("id").asLong
        val label = chat.resources.getQuantityString(R.plurals.count_replies, 1, 1)
        idleUntil { node(label) != null }
        assertEquals(1, serverMessages(id, token).getValue("Message 3").get("reply_count").asInt)
        assertEquals(1, chat.messageItems.single { it.id == parent }.replyCount)
        assertTrue("the message shows its reply", node(label) != null)
        assertTrue("the reply is no message of the chat", chat.conversation.messages.none { it.id == reply } && node("Realtime reply") == null)

        // Ada takes her reply back: the message counts none again, as the server does.
        call("DELETE", "conversations/$id/messages/$reply", server.tokenFor(ids[0]))
        idleUntil { node(label) == null }
        assertEquals(0, serverMessages(id, token).getValue("Message 3").get("reply_count").asInt)
        assertEquals(0, chat.messageItems.single { it.id == parent }.replyCount)
    }

    @Test
    fun anotherMemberTypingShowsUnderTheOpenConversation() {
        val ids = server.memberIds()
        val chat = openPairConversation(start(ids[1]))
        val presence = (Network.current() as NetworkImpl).data.presenceChannelName
        idleUntil { Realtime.client().getPresenceChannel(presence)?.isSubscribed == true }

        // Ada's app (a realtime client as the app builds one, with her token) tells the network she types in the chat.
        val ada = ConfigLambda(28)(server.tokenFor(ids[0])) as Pusher
        ada.connect()
        val channel = ada.subscribePresence(presence)
        idleUntil { channel.isSubscribed }
        val her = serverMe(server.tokenFor(ids[0]))
        channel.trigger(Conversation.TYPING_CLIENT_EVENT, JsonObject().apply { addProperty("conversation_id", chat.conversation.id); add("user", her) }.toString())
        val label = chat.getString(R.string.s7_chat_one_typing, "${her.get("first_name").asString} ${her.get("last_name").asString}")
        val typing = chat.typingComponent.rootView
        idleUntil { typing.isShown && texts(typing).any { it.text.toString() == label } }
        ada.disconnect()
        assertEquals(listOf(ids[0]), chat.conversation.typingMembers)
        assertTrue("the typing line shows Ada", typing.isShown && texts(typing).any { it.text.toString() == label })
    }
}
