package com.syrino.android.features.chat.fragments

import androidx.lifecycle.lifecycleScope
import com.syrino.android.testing.StandInServerTest
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A conversation opens on its latest page of messages; scrolling up to the top loads the older ones. */
@RunWith(RobolectricTestRunner::class)
class PairConversationDetailFragmentPagingTest : StandInServerTest() {

    @Test
    fun scrollingUpLoadsTheOlderMessages() {
        val ids = server.memberIds()
        val token = server.tokenFor(ids[1])
        val id = call("GET", "networks/${server.networkId()}/conversations", token).getAsJsonArray("items").single().asJsonObject.get("id").asLong
        repeat(30) { call("POST", "conversations/$id/messages?text=Note+$it", server.tokenFor(ids[0])) }
        val everything = call("GET", "conversations/$id/messages?per_page=100", token).getAsJsonArray("items").map { it.asJsonObject.get("text").asString }.reversed()

        val chat = openPairConversation(start(ids[1]))
        // It opens at the newest message, with no older page asked for yet.
        idleUntil { chat.bottomFirstVisibleItemIndex() == chat.lastItemIndex() && chat.lastItemIndex() > 0 }
        assertEquals(chat.lastItemIndex(), chat.bottomFirstVisibleItemIndex())
        assertTrue(server.requests().none { "before_id" in it })
        chat.lifecycleScope.launch { chat.listState.scrollToItem(0) }
        idleUntil { chat.messageItems.size == everything.size }
        assertEquals(everything, chat.messageItems.map { it.text })
    }
}
