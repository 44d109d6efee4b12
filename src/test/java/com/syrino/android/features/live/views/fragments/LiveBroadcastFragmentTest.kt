package com.syrino.android.features.live.views.fragments

import android.view.View
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.features.live.context.LiveBroadcastActivity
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
 * A host (Ada) is live in General: a member (Eva) who opens the app watches the broadcast as a
 * viewer, either from the live gallery over the main tabs or from General's header; the server
 * counts her among its viewers.
 */
@RunWith(RobolectricTestRunner::class)
class LiveBroadcastFragmentTest : StandInServerTest() {

    private val ada get() = server.memberIds()[0]
    private val eva get() = server.memberIds()[4]

    /** Follows the broadcast screen that a tap started and checks that Eva watches broadcast [live] as a viewer; returns its room on the server. */
    private fun watch(live: Long): JsonObject {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LiveBroadcastActivity::class.java.name, intent.component?.className)
        val broadcast = Robolectric.buildActivity(LiveBroadcastActivity::class.java, intent).setup().get()
        activity = broadcast
        idleUntil { shown<LiveBroadcastFragment>(broadcast.supportFragmentManager)?.broadcastViewModel()?.meeting != null }
        val screen = shown<LiveBroadcastFragment>(broadcast.supportFragmentManager)!!
        assertEquals("Morning photo walk", broadcast.title.toString())
        assertEquals("meeting-$live", screen.broadcastViewModel().meeting!!.meetingId)
        assertFalse(screen.broadcastViewModel().isCaster)

        val connection = URL(server.url() + "networks/${server.networkId()}/live_spaces").openConnection()
        connection.setRequestProperty("Authorization", "Bearer ${server.tokenFor(ada)}")
        val room = JsonParser.parseString(connection.getInputStream().bufferedReader().use { it.readText() }).asJsonObject
            .getAsJsonArray("items").map { it.asJsonObject }.single { it.get("id").asLong == live }
        assertEquals(listOf(eva), room.getAsJsonArray("viewers").map { it.asJsonObject.get("id").asLong })
        return room
    }

    @Test
    fun aMemberWatchesALiveSpaceFromTheGallery() {
        val live = server.goLive(ada, "General", "Morning photo walk")
        val main = start(eva)

        val title = { texts(main.window.decorView).firstOrNull { it.text == "Morning photo walk" && it.isShown } }
        idleUntil { title() != null }
        (title()!!.parent as View).performClick()
        assertEquals(2, watch(live).get("member_count").asInt)
    }

    @Test
    fun aMemberWatchesTheSpacesBroadcastFromItsHeader() {
        val live = server.goLive(ada, "General", "Morning photo walk")
        val main = start(eva)
        // The app has learned what is live once the main screen's gallery shows it.
        idleUntil { texts(main.window.decorView).any { it.text == "Morning photo walk" && it.isShown } }

        val header = openSpace(main, "General").headerComponent.rootView!!
        val join = header.findViewById<View>(R.id.liveSpaceJoin)!!
        idleUntil { join.isShown }
        assertEquals(View.VISIBLE, header.findViewById<View>(R.id.liveVideo)!!.visibility)
        join.performClick()
        watch(live)
    }
}
