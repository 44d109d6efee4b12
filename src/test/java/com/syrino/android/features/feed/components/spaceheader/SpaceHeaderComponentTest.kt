package com.syrino.android.features.feed.components.spaceheader

import android.view.View
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL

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
        join.performClick()

        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LiveBroadcastActivity::class.java.name, intent.component?.className)
        val broadcast = Robolectric.buildActivity(LiveBroadcastActivity::class.java, intent).setup().get()
        activity = broadcast
        idleUntil { shown<LiveBroadcastFragment>(broadcast.supportFragmentManager)?.broadcastViewModel()?.meeting != null }
        val screen = shown<LiveBroadcastFragment>(broadcast.supportFragmentManager)!!
        assertEquals("meeting-$live", screen.broadcastViewModel().meeting!!.meetingId)
        assertFalse(screen.broadcastViewModel().isCaster)

        val connection = URL(server.url() + "networks/${server.networkId()}/live_spaces").openConnection()
        connection.setRequestProperty("Authorization", "Bearer ${server.tokenFor(ada)}")
        val room = JsonParser.parseString(connection.getInputStream().bufferedReader().use { it.readText() }).asJsonObject
            .getAsJsonArray("items").map { it.asJsonObject }.single { it.get("id").asLong == live }
        assertEquals(listOf(eva), room.getAsJsonArray("viewers").map { it.asJsonObject.get("id").asLong })
    }
}
