package com.syrino.android.features.feed.components.spaceheader

import android.view.View
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A host is live in General: a member who opens General from the drawer sees its header show the
 * broadcast, taps it and watches it as a viewer; the server counts her among its viewers.
 */
@RunWith(RobolectricTestRunner::class)
class SpaceHeaderComponentTest : StandInServerTest() {

    @Test
    fun aMemberWatchesTheSpacesBroadcastFromItsHeader() {
        val ada = server.memberIds()[0]
        val eva = server.memberIds()[4]
        val live = server.goLive(ada, "General", "Morning photo walk")
        val main = start(eva)
        // The app has learned what is live once the main screen's gallery shows it.
        idleUntil { texts(main.window.decorView).any { it.text == "Morning photo walk" && it.isShown } }

        val header = openSpace(main, "General").headerComponent.rootView!!
        val join = header.findViewById<View>(R.id.liveSpaceJoin)!!
        idleUntil { join.isShown }
        assertEquals(View.VISIBLE, header.findViewById<View>(R.id.liveVideo)!!.visibility)
        // Nobody watches yet: the join button counts the watchers, not the host.
        assertEquals("0", (join as TextView).text.toString())
        join.performClick()

        watchStartedBroadcast(live, "Morning photo walk", ada, eva)
    }
}
