package com.syrino.android.features.live.components

import android.view.View
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A host is live in a space: a member who opens the app sees the broadcast in the live gallery over
 * the main tabs, taps it and watches it as a viewer; the server counts her among its viewers.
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
}
