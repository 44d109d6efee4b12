package com.syrino.android.features.chat.fragments

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.profile.screens.preview.ProfilePreviewDialog
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * What a member does to a message of their private conversation: a long press on the other
 * member's message reacts to it with an emoji from the picker (picking it again takes it back),
 * and a long press on their own message deletes it; a tap on a sender's name opens their profile.
 */
@RunWith(RobolectricTestRunner::class)
@OptIn(ExperimentalComposeUiApi::class)
class ChatMessageActionsTest : StandInServerTest() {

    /** The node on screen that shows [text] and answers [action]. */
    private fun node(text: String, action: androidx.compose.ui.semantics.SemanticsPropertyKey<*>): SemanticsNode? =
        nodes().firstOrNull { n ->
            n.config.contains(action) && n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
        }

    @Test
    fun aMemberReactsToAMessageAndDeletesTheirOwn() {
        val ids = server.memberIds()
        val member = ids[1]
        val token = server.tokenFor(member)
        val activity = start(member)

        // The member opens their conversation with Ada from the chat tab.
        val chat = openPairConversation(activity)
        val conversation = chat.conversation
        assertEquals(listOf("Message 1", "Message 2", "Message 3"), chat.messageItems.map { it.text })
        assertEquals(ids[0], chat.messageItems[0].user.id)

        // A long press on Ada's message opens the emoji picker; the member picks a thumbs up.
        val thumb = "\ud83d\udc4d"
        idleUntil { node("Message 1", SemanticsActions.OnLongClick) != null }
        node("Message 1", SemanticsActions.OnLongClick)!!.config[SemanticsActions.OnLongClick].action!!.invoke()
        pick(activity, thumb)
        idleUntil { reactionCount(serverMessages(conversation.id, token)["Message 1"], thumb) == 1 && shows("$thumb 1") }
        assertEquals(1, reactionCount(serverMessages(conversation.id, token).getValue("Message 1"), thumb))
        assertTrue("the row shows the thumbs up", shows("$thumb 1"))

        // Picking the thumbs up again takes it back: gone from the server and from the row.
        idleUntil { chat.chatModel.currentUserReactions[chat.messageItems[0].id].orEmpty().any { it.baseEmoji == thumb } }
        node("Message 1", SemanticsActions.OnLongClick)!!.config[SemanticsActions.OnLongClick].action!!.invoke()
        pick(activity, thumb)
        idleUntil { serverMessages(conversation.id, token)["Message 1"]?.let { reactionCount(it, thumb) } == 0 && !shows("$thumb 1") }
        assertEquals(0, reactionCount(serverMessages(conversation.id, token).getValue("Message 1"), thumb))
        assertFalse("the row no longer shows the thumbs up", shows("$thumb 1"))

        // A long press on the member's own message deletes it: the server no longer lists it, nor does the conversation.
        assertEquals(member, chat.messageItems[1].user.id)
        node("Message 2", SemanticsActions.OnLongClick)!!.config[SemanticsActions.OnLongClick].action!!.invoke()
        idleUntil { "Message 2" !in serverMessages(conversation.id, token) && node("Message 2", SemanticsActions.OnLongClick) == null && node("Message 1", SemanticsActions.OnLongClick) != null }
        assertEquals(listOf("Message 1", "Message 3"), serverMessages(conversation.id, token).keys.sorted())
        assertEquals(listOf("Message 1", "Message 3"), chat.messageItems.map { it.text })
        assertFalse("the row is gone", shows("Message 2"))
    }

    @Test
    fun tappingASendersNameOpensTheirProfile() {
        val ids = server.memberIds()
        val activity = start(ids[1])
        val chat = openPairConversation(activity)

        // A tap on Ada's name over her message opens her preview; its "View profile" opens her profile.
        idleUntil { labelled(chat.requireView(), "Ada Lind") != null }
        tap(labelled(chat.requireView(), "Ada Lind")!!)
        idleUntil { shown<ProfilePreviewDialog>(activity.supportFragmentManager)?.view?.let { labelled(it, "View profile") } != null }
        tap(labelled(shown<ProfilePreviewDialog>(activity.supportFragmentManager)!!.requireView(), "View profile")!!)
        idleUntil { shown<ProfileFragment>(activity.supportFragmentManager)?.isResumed == true }
        assertEquals(ids[0], shown<ProfileFragment>(activity.supportFragmentManager)!!.userId)
    }
}
