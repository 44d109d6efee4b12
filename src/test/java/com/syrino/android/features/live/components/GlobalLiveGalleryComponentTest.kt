package com.syrino.android.features.live.components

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
 * A host is live in a space: a member who opens the app sees the broadcast in the live gallery over
 * the main tabs, taps it and watches it as a viewer; the server counts her among its viewers. The
 * network feed's badge says how many spaces are live once the main screen has fetched them.
 */
@RunWith(RobolectricTestRunner::class)
class GlobalLiveGalleryComponentTest : StandInServerTest() {

    @Test
    fun aMemberWatchesALiveSpaceFromTheGallery() {
        val ada = server.memberIds()[0]
        val eva = server.memberIds()[4]
        val live = server.goLive(ada, "General", "Morning photo walk")
        val main = start(eva)

        val title = { texts(main.window.decorView).firstOrNull { it.text == "Morning photo walk" && it.isShown } }
        idleUntil { title() != null }
        (title()!!.parent as View).performClick()

        assertEquals(2, watchStartedBroadcast(live, "Morning photo walk", ada, eva).get("member_count").asInt)
    }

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
