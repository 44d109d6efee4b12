package com.syrino.android.features.flexspaces.fragments

import android.view.View
import com.syrino.android.R
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Eva has General open when Ada goes live there: once the app has learned of it (Eva leaves the app
 * and comes back, and the main screen fetches what is live), the open space's header shows the
 * broadcast without the space being opened again, and Eva joins it from there as a viewer.
 */
@RunWith(RobolectricTestRunner::class)
class FlexSpaceLiveUpdateTest : StandInServerTest() {

    @Test
    fun anOpenSpacesHeaderShowsTheBroadcastThatStarts() {
        val ada = server.memberIds()[0]
        val eva = server.memberIds()[4]
        val main = start(eva)

        val space = openSpace(main, "General")
        val header = space.headerComponent.rootView!!
        val join = header.findViewById<View>(R.id.liveSpaceJoin)!!
        assertFalse(join.isShown)

        val live = server.goLive(ada, "General", "Morning photo walk")
        leaveAndComeBack()
        idleUntil { join.isShown }
        assertSame(space, shown<FlexSpaceFragment>(main.supportFragmentManager))
        assertEquals(live, space.headerComponent.model.onlineLiveSpace.id)
        assertEquals(View.VISIBLE, header.findViewById<View>(R.id.liveVideo)!!.visibility)
        join.performClick()

        watchStartedBroadcast(live, "Morning photo walk", ada, eva)
    }
}
