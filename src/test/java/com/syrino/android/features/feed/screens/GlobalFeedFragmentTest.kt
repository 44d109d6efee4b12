package com.syrino.android.features.feed.screens

import android.view.View
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.testing.StandInServerTest
import com.syrino.android.ui.views.StickyToastView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URL

/**
 * A host is live in a space: the network feed's badge says how many spaces are live once the main
 * screen has fetched them (`GlobalLiveSpacesEvent`, heard by `GlobalFeedLiveSpacesListener`).
 */
@RunWith(RobolectricTestRunner::class)
class GlobalFeedFragmentTest : StandInServerTest() {

    @Test
    fun theNetworkFeedsBadgeCountsTheLiveSpaces() {
        server.goLive(server.memberIds()[0], "Events", "Evening run")
        val main = start(server.memberIds()[4])
        val feed = openNetworkFeed(main)
        val live = JsonParser.parseString(URL(server.url() + "networks/${server.networkId()}/live_spaces").openConnection()
            .apply { setRequestProperty("Authorization", "Bearer ${server.tokenFor(server.memberIds()[4])}") }
            .getInputStream().bufferedReader().use { it.readText() }).asJsonObject.getAsJsonArray("items").size()
        val badge = { views(feed.requireView()).filterIsInstance<StickyToastView>().firstOrNull { it.visibility == View.VISIBLE } }
        idleUntil { badge() != null }
        assertEquals(main.resources.getQuantityString(R.plurals.s5_live_spaces_on_air, live, live), badge()!!.title)
    }
}
