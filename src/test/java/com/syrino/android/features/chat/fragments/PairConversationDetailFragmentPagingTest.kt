package com.syrino.android.features.chat.fragments

import androidx.compose.ui.semantics.SemanticsActions
import com.syrino.android.R
import com.syrino.android.ui.views.StickyToastView
import androidx.compose.foundation.gestures.scrollBy
import androidx.lifecycle.lifecycleScope
import com.syrino.android.testing.StandInServerTest
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * A conversation opens on its latest page of messages; scrolling up to the top loads the older ones above the rows in
 * view, past a page of replies only. The thread of an old message lists its replies, though the latest pages hold none.
 * Scrolled up, a new message floats a badge that takes the list to it.
 */
@RunWith(RobolectricTestRunner::class)
class PairConversationDetailFragmentPagingTest : StandInServerTest() {

    @Test
    fun scrollingUpLoadsTheOlderMessages() {
        val ids = server.memberIds()
        val token = server.tokenFor(ids[1])
        val id = call("GET", "networks/${server.networkId()}/conversations", token).getAsJsonArray("items").single().asJsonObject.get("id").asLong
        val ada = server.tokenFor(ids[0])
        // Note 7's 30 replies fill a page of their own, which the chat lists nothing of.
        repeat(68) {
            val note = call("POST", "conversations/$id/messages?text=Note+$it", ada)
            if (it == 7) repeat(30) { n -> call("POST", "conversations/$id/messages?text=On+note+7+$n&parent_id=${note.get("id").asLong}", ada) }
        }
        // The chat lists the messages that answer no other.
        val everything = call("GET", "conversations/$id/messages?per_page=200", token).getAsJsonArray("items").map { it.asJsonObject }
            .filter { it.get("parent_id").asLong < 0 }.map { it.get("text").asString }.reversed()

        // Frames come as a phone draws them (every 16 ms of the looper's clock), not whenever the looper idles.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val activity = start(ids[1])
        val chat = openPairConversation(activity)
        // It opens at the newest message.
        idleUntil { chat.bottomFirstVisibleItemIndex() == chat.lastItemIndex() && chat.lastItemIndex() > 0 }
        assertEquals(chat.lastItemIndex(), chat.bottomFirstVisibleItemIndex())
        // Scrolled up by hand to the top, each older page goes in above the rows in view, which stay: every message comes into view.
        val seen = HashSet<String>()
        val inView = { chat.listState.layoutInfo.visibleItemsInfo.mapNotNull { row -> chat.messageItems.firstOrNull { it.id == row.key }?.text } }
        idleUntil {
            seen += inView()
            chat.lifecycleScope.launch { chat.listState.scrollBy(-150f) }
            !chat.listState.canScrollBackward && !chat.conversation.previousPageLoadStrategy.hasMore
        }
        assertEquals(everything, chat.messageItems.map { it.text })
        assertEquals(everything.toSet(), seen + inView())

        // Scrolled up, a message from Ada floats a badge that says so; a tap on it takes the list to it and the badge goes,
        // as it goes when the member scrolls down to the newest message herself.
        val badge = views(chat.requireView()).filterIsInstance<StickyToastView>().single()
        idleUntil { realtimeSubscribed() }
        for (byTap in listOf(true, false)) {
            call("POST", "conversations/$id/messages?text=Late+$byTap", ada)
            idleUntil { badge.isShown && chat.messageItems.last().text == "Late $byTap" }
            assertEquals(chat.getString(R.string.chat_toast_new_message), badge.title)
            if (byTap) badge.performClick() else chat.lifecycleScope.launch { chat.listState.scrollToItem(chat.lastItemIndex()) }
            idleUntil { !badge.isShown && chat.bottomFirstVisibleItemIndex() == chat.lastItemIndex() }
            assertEquals(chat.lastItemIndex(), chat.bottomFirstVisibleItemIndex())
            chat.lifecycleScope.launch { chat.listState.scrollToItem(0) }
            idleUntil { chat.bottomFirstVisibleItemIndex() < chat.lastItemIndex() }
        }

        // Note 7's "30 replies" opens its thread, at the newest of them.
        chat.lifecycleScope.launch { chat.listState.scrollToItem(chat.messageItems.indexOfFirst { it.text == "Note 7" }) }
        val replies = { nodes().firstOrNull { n -> n.config.contains(SemanticsActions.OnClick) && (listOf(n) + n.children).any { "30 replies" in words(it) } } }
        idleUntil { replies() != null }
        tap(replies()!!)
        val thread = { shown<ThreadConversationDetailFragment>(activity.supportFragmentManager) }
        idleUntil { thread()?.messageItems?.isNotEmpty() == true && thread()!!.bottomFirstVisibleItemIndex() == thread()!!.lastItemIndex() }
        assertEquals("On note 7 29", thread()!!.messageItems.last().text)
        assertEquals(thread()!!.lastItemIndex(), thread()!!.bottomFirstVisibleItemIndex())
    }
}
