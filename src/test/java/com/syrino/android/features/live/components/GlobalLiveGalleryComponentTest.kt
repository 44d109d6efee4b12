package com.syrino.android.features.live.components

import android.view.View
import com.google.gson.JsonParser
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
        assertEquals(2, room.get("member_count").asInt)
        assertEquals(listOf(eva), room.getAsJsonArray("viewers").map { it.asJsonObject.get("id").asLong })
    }
}
