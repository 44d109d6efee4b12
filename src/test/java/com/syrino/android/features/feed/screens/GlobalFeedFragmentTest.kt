package com.syrino.android.features.feed.screens

import android.view.View
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.testing.StandInServerTest
import com.syrino.android.ui.views.StickyToastView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URL

/**
 * A host goes live while the app is in the background: when it comes back, the network feed's badge
 * says how many spaces are live once the main screen has fetched them again (`GlobalLiveSpacesEvent`,
 * heard by `GlobalFeedLiveSpacesListener`). The feed shows its first page of posts, and scrolling
 * down to its end loads the next ones.
 */
@RunWith(RobolectricTestRunner::class)
class GlobalFeedFragmentTest : StandInServerTest() {

    @Test
    fun theNetworkFeedsBadgeCountsTheLiveSpacesWhenTheAppComesBack() {
        val eva = server.memberIds()[4]
        val activity = start(eva)
        val feed = openNetworkFeed(activity)
        val badge = { views(feed.requireView()).filterIsInstance<StickyToastView>().firstOrNull { it.visibility == View.VISIBLE } }
        // Nothing is live: no badge.
        var frames = 0
        idleUntil { ++frames > 20 }
        assertNull(badge())

        // A host goes live while the app is in the background; when it comes back, the badge counts the live spaces.
        server.goLive(server.memberIds()[0], "Events", "Evening run")
        leaveAndComeBack()
        val live = JsonParser.parseString(URL(server.url() + "networks/${server.networkId()}/live_spaces").openConnection()
            .apply { setRequestProperty("Authorization", "Bearer ${server.tokenFor(eva)}") }
            .getInputStream().bufferedReader().use { it.readText() }).asJsonObject.getAsJsonArray("items").size()
        idleUntil { badge() != null }
        assertEquals(activity.resources.getQuantityString(R.plurals.s5_live_spaces_on_air, live, live), badge()!!.title)
    }

    @Test
    fun scrollingDownLoadsTheNextPages() {
        val member = server.memberIds()[2]
        val token = server.tokenFor(member)
        repeat(25) { post(token, "Filler $it") }
        val all = call("GET", "spaces/${server.networkId()}/feed?per_page=100", token).getAsJsonArray("items").size()

        val feed = openNetworkFeed(start(member))
        idleUntil { feed.feedModel.items.isNotEmpty() }
        assertEquals(20, feed.feedModel.items.size)
        idleUntil { feed.feedComponent.recycler.scrollBy(0, 5000); feed.feedModel.items.size == all }
        assertEquals(all, feed.feedModel.items.size)
    }
}
