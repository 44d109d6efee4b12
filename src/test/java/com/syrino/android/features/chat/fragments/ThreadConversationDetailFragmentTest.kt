package com.syrino.android.features.chat.fragments

import android.os.Looper
import android.view.inputmethod.EditorInfo
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.chat.compose.screens.UsersReactionsDialog
import com.syrino.android.testing.StandInServerTest
import com.syrino.android.ui.views.StickyToastView
import kotlinx.coroutines.launch
import java.net.URLEncoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * A member answers a message in its thread: the message's reply line opens the thread, whose
 * composer sends the reply to that message; the conversation then counts it on the message. In the
 * thread a long press on a reply reacts to it, and a long press on the reaction lists who reacted. A long thread
 * opens at its newest reply (its newest replies fitting the screen too) and follows another member's new one, or,
 * scrolled up, offers it in a badge.
 */
@RunWith(RobolectricTestRunner::class)
@OptIn(ExperimentalComposeUiApi::class)
class ThreadConversationDetailFragmentTest : StandInServerTest() {

    /** The tappable node on screen (merged, as a member taps it) that shows [text]. */
    private fun line(text: String): SemanticsNode? =
        nodes().firstOrNull { n -> n.config.contains(SemanticsActions.OnClick) && n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            ?: nodes().firstOrNull { n -> n.config.contains(SemanticsActions.OnClick) && n.children.any { c -> c.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } } }

    /** The node on screen (merged, as a member presses it) that shows [text] and takes a long press. */
    private fun pressable(text: String): SemanticsNode? =
        composeRoots(activity!!.window.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
            .firstOrNull { n -> n.config.contains(SemanticsActions.OnLongClick) && n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }

    @Test
    fun aMemberRepliesInAMessagesThread() {
        val ids = server.memberIds()
        val member = ids[1]
        val token = server.tokenFor(member)
        val ada = server.tokenFor(ids[0])

        // Before the app starts, Ada answered her own "Message 1" in its thread.
        val conversationId = call("GET", "networks/${server.networkId()}/conversations", token).getAsJsonArray("items").single().asJsonObject.get("id").asLong
        val first = serverMessages(conversationId, token).getValue("Message 1").get("id").asLong
        call("POST", "conversations/$conversationId/messages?text=${URLEncoder.encode("Ada's answer", "UTF-8")}&parent_id=$first", ada)

        // The member opens the conversation; Message 1 shows "1 reply" (the reply itself is no message of the chat), which opens its thread.
        val activity = start(member)
        val chat = openPairConversation(activity)
        idleUntil { line("1 reply") != null }
        assertTrue(chat.messageItems.none { it.text == "Ada's answer" } && !shows("Ada's answer"))
        tap(line("1 reply")!!)
        idleUntil { shown<ThreadConversationDetailFragment>(activity.supportFragmentManager)?.isLoaded == true && shows("Ada's answer") }
        val thread = shown<ThreadConversationDetailFragment>(activity.supportFragmentManager)!!
        assertEquals(first, thread.conversation.messageId)
        assertEquals(listOf("Ada's answer"), thread.messageItems.map { it.text })
        assertTrue("the thread shows the message it answers", shows("Message 1"))
        // Its title bar names Ada, whose message it answers.
        val title = { texts(thread.titleComponent.rootView).map { it.text.toString() } }
        idleUntil { "Ada Lind" in title() }
        assertTrue(title().toString(), "Ada Lind" in title())
        // Ada's name opens her profile both over the message it answers and over her answer.
        assertEquals(2, nodes(thread.requireView()).count { it.config.contains(SemanticsActions.OnClick) && "Ada Lind" in words(it) })

        // The header's own "1 reply" answers in this thread: it opens no second copy of it.
        tap(line("1 reply")!!)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(thread), all(activity.supportFragmentManager).filterIsInstance<ThreadConversationDetailFragment>().filter { !it.isRemoving })

        // A long press on Ada's answer reacts to it with a thumbs up from the picker, on the server too.
        val thumb = "\ud83d\udc4d"
        idleUntil { pressable("Ada's answer") != null }
        pressable("Ada's answer")!!.config[SemanticsActions.OnLongClick].action!!.invoke()
        pick(activity, thumb)
        idleUntil { reactionCount(serverMessages(conversationId, token)["Ada's answer"], thumb) == 1 && pressable("$thumb 1") != null }
        assertEquals(1, reactionCount(serverMessages(conversationId, token).getValue("Ada's answer"), thumb))

        // A long press on that reaction lists who reacted: the member.
        pressable("$thumb 1")!!.config[SemanticsActions.OnLongClick].action!!.invoke()
        val reacted = { shown<UsersReactionsDialog>(activity.supportFragmentManager)?.view?.let { v -> nodes(v).flatMap { words(it) } }.orEmpty() }
        idleUntil { "Ben Okafor" in reacted() }
        assertTrue("the dialog lists the member", "Ben Okafor" in reacted())
        shown<UsersReactionsDialog>(activity.supportFragmentManager)!!.dismiss()

        // The member replies from the thread's composer: the server holds it as an answer to Message 1, and the thread lists it.
        val text = "Count me in"
        val input = thread.composerBar.binding.inputField
        input.setText(text)
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        idleUntil { !thread.composerBar.model.isBusy && thread.messageItems.any { it.text == text } && shows(text) }
        val reply = serverMessages(conversationId, token).getValue(text)
        assertEquals(member to first, reply.getAsJsonObject("user").get("id").asLong to reply.get("parent_id").asLong)
        assertEquals(2L, serverMessages(conversationId, token).getValue("Message 1").get("reply_count").asLong)
        assertEquals(listOf("Ada's answer", text), thread.messageItems.map { it.text })

        // Back in the conversation, Message 1 counts two replies.
        FragmentNavigator.handleBackPressed()
        idleUntil { shown<ThreadConversationDetailFragment>(activity.supportFragmentManager) == null && shows("2 replies") }
        assertTrue("Message 1 counts two replies", shows("2 replies"))
        assertEquals(2, chat.messageItems.single { it.text == "Message 1" }.replyCount)
    }

    @Test
    fun aThreadOpenOrOpenedAgainHoldsTheRepliesTheServerHas() {
        val ids = server.memberIds()
        val token = server.tokenFor(ids[1])
        val ada = server.tokenFor(ids[0])
        val cid = call("GET", "networks/${server.networkId()}/conversations", token).getAsJsonArray("items").single().asJsonObject.get("id").asLong
        val second = serverMessages(cid, token).getValue("Message 2").get("id").asLong
        val reply = { text: String -> call("POST", "conversations/$cid/messages?text=$text&parent_id=$second", ada).get("id").asLong }
        val one = reply("One")
        reply("Two")
        val activity = start(ids[1])
        val chat = openPairConversation(activity)
        val thread = { shown<ThreadConversationDetailFragment>(activity.supportFragmentManager) }

        // Message 2's thread opened and left; Ada answers once more; the thread opened again lists all three.
        idleUntil { line("2 replies") != null }
        tap(line("2 replies")!!)
        idleUntil { thread()?.isLoaded == true }
        FragmentNavigator.handleBackPressed()
        idleUntil { thread() == null && line("2 replies") != null && realtimeSubscribed() }
        reply("Three")
        idleUntil { line("3 replies") != null }
        tap(line("3 replies")!!)
        idleUntil { thread()?.messageItems?.size == 3 }
        assertEquals(listOf("One", "Two", "Three"), thread()!!.messageItems.map { it.text })

        // With it open, Ada takes "One" back: the thread drops it and counts two replies, as the chat does after Back.
        call("DELETE", "conversations/$cid/messages/$one", ada)
        idleUntil { thread()!!.messageItems.size == 2 && shows("2 replies") }
        assertEquals(listOf("Two", "Three"), thread()!!.messageItems.map { it.text })
        assertTrue("the thread counts two replies", shows("2 replies"))
        FragmentNavigator.handleBackPressed()
        idleUntil { thread() == null && line("2 replies") != null }
        assertEquals(2, chat.messageItems.single { it.text == "Message 2" }.replyCount)
    }

    @Test
    fun aTapOnAMessageWithNoRepliesStartsItsThread() {
        val ids = server.memberIds()
        val member = ids[1]
        val token = server.tokenFor(member)
        val activity = start(member)
        val chat = openPairConversation(activity)
        val id = serverMessages(chat.conversation.id, token).getValue("Message 3").get("id").asLong

        // A tap on "Message 3" (no replies yet) opens its thread; the member's answer starts it on the server.
        idleUntil { line("Message 3") != null }
        tap(line("Message 3")!!)
        idleUntil { shown<ThreadConversationDetailFragment>(activity.supportFragmentManager)?.isLoaded == true }
        val thread = shown<ThreadConversationDetailFragment>(activity.supportFragmentManager)!!
        assertEquals(id, thread.conversation.messageId)
        val input = thread.composerBar.binding.inputField
        input.setText("First answer")
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        idleUntil { thread.messageItems.any { it.text == "First answer" } }
        assertEquals(id, serverMessages(chat.conversation.id, token).getValue("First answer").get("parent_id").asLong)
    }

    @Test
    fun anotherMembersReplyComesIntoTheOpenThread() {
        val ids = server.memberIds()
        val token = server.tokenFor(ids[1])
        val cid = call("GET", "networks/${server.networkId()}/conversations", token).getAsJsonArray("items").single().asJsonObject.get("id").asLong
        val id = serverMessages(cid, token).getValue("Message 3").get("id").asLong
        val answer = { text: String -> call("POST", "conversations/$cid/messages?text=$text&parent_id=$id", server.tokenFor(ids[0])) }
        repeat(14) { answer("Reply+$it") }
        val activity = start(ids[1])
        openPairConversation(activity)
        idleUntil { line("14 replies") != null }
        tap(line("14 replies")!!)

        // The thread, longer than the screen, opens at its newest reply.
        val thread = { shown<ThreadConversationDetailFragment>(activity.supportFragmentManager) }
        val atEnd = { thread()!!.bottomFirstVisibleItemIndex() == thread()!!.lastItemIndex() }
        idleUntil { thread()?.messageItems?.size == 14 && atEnd() && realtimeSubscribed() }
        assertTrue("the thread opens at its newest reply", atEnd() && shows("Reply 13"))

        // Ada answers Message 3 through the server's API: at the thread's end her reply comes into view; the message counts it.
        answer("Ada+answers")
        idleUntil { thread()!!.messageItems.last().text == "Ada answers" && atEnd() }
        assertTrue("the thread follows her reply", atEnd() && shows("Ada answers"))
        assertEquals(id, serverMessages(cid, token).getValue("Ada answers").get("parent_id").asLong)
        thread()!!.lifecycleScope.launch { thread()!!.listState.scrollToItem(0) }
        idleUntil { !atEnd() && shows("15 replies") }
        assertTrue(shows("15 replies"))

        // Scrolled up, her next reply floats the badge, whose tap takes the list to it.
        answer("Ada+again")
        val badge = views(thread()!!.requireView()).filterIsInstance<StickyToastView>().single()
        idleUntil { badge.isShown && thread()!!.messageItems.last().text == "Ada again" }
        assertTrue("a badge offers her reply", badge.isShown && !atEnd())
        badge.performClick()
        idleUntil { !badge.isShown && atEnd() }
        assertTrue("the tap takes the thread to her reply", atEnd() && shows("Ada again"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w320dp-h480dp")
    fun aThreadWhoseNewestRepliesFitTheScreenOpensAtItsNewest() {
        val ids = server.memberIds()
        val token = server.tokenFor(ids[1])
        val ada = server.tokenFor(ids[0])
        val cid = call("GET", "networks/${server.networkId()}/conversations", token).getAsJsonArray("items").single().asJsonObject.get("id").asLong
        val id = call("POST", "conversations/$cid/messages?text=Thread+root", ada).get("id").asLong
        val answer = { n: Int -> call("POST", "conversations/$cid/messages?text=Reply+$n&parent_id=$id", ada) }
        // The chat's newest page holds 27 notes and the thread's last 3 replies, which fit the screen; its first 17 come before.
        repeat(17, answer::invoke)
        repeat(27) { call("POST", "conversations/$cid/messages?text=Note+$it", ada) }
        (17 until 20).forEach(answer::invoke)

        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val activity = start(ids[1])
        val chat = openPairConversation(activity)
        idleUntil { chat.lastItemIndex() > 0 && chat.bottomFirstVisibleItemIndex() == chat.lastItemIndex() }
        chat.lifecycleScope.launch { chat.listState.scrollToItem(0) }
        var frames = 0
        idleUntil { chat.messageItems.any { it.text == "Thread root" } && ++frames > 10 }
        chat.lifecycleScope.launch { chat.listState.scrollToItem(chat.messageItems.indexOfFirst { it.text == "Thread root" }) }
        idleUntil { line("20 replies") != null }
        tap(line("20 replies")!!)

        // Its last 3 replies come first; the loader row, still in view, reads the others at once, above them.
        val thread = { shown<ThreadConversationDetailFragment>(activity.supportFragmentManager) }
        frames = 0
        idleUntil { thread()?.messageItems?.isNotEmpty() == true && ++frames > 60 }
        assertTrue("the thread opens at its newest reply", thread()!!.bottomFirstVisibleItemIndex() == thread()!!.lastItemIndex() && shows("Reply 19"))
    }
}
