package com.syrino.android.features.chat.fragments

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.syrino.android.testing.StandInServerTest
import java.net.URLEncoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A conversation opens with its messages' reactions on them, those left before the app started
 * included, and the member's own marked as theirs: a tap on their own takes it back.
 */
@RunWith(RobolectricTestRunner::class)
@OptIn(ExperimentalComposeUiApi::class)
class PairConversationDetailFragmentReactionTest : StandInServerTest() {

    /** The node on screen (merged, as a member taps it) that shows [text]. */
    private fun node(text: String): SemanticsNode? =
        composeRoots(activity!!.window.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
            .firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }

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
        val chat = openPairConversation(start(ids[1]))
        val id = chat.conversation.id
        idleUntil { realtimeSubscribed() }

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
}
