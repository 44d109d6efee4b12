package com.syrino.android.features.events.screens

import android.widget.FrameLayout
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL
import java.time.Instant
import java.time.ZoneId

/**
 * A member of the Events space opens its events tab: it lists the space's upcoming occurrences as
 * the server holds them, soonest first, each with its date; tapping a later one opens that occurrence.
 * A space with none (General) says so in its tab.
 */
@RunWith(RobolectricTestRunner::class)
class EventsFragmentTest : StandInServerTest() {

    @Test
    fun theEventsTabListsTheUpcomingEventsAndOpensOne() {
        val member = server.memberIds()[0]
        val activity = start(member)

        val spaceId = server.spaceId("Events")
        val space = openSpace(activity, "Events")
        // The space's tabs: feed, members, its events list, then its chat (also named "Events").
        openTab(space, "Events")
        idleUntil { shown<EventsList>(space.childFragmentManager)?.instances?.isNotEmpty() == true }
        val list = shown<EventsList>(space.childFragmentManager)!!
        assertEquals(spaceId, list.spaceId)

        // The upcoming occurrences as the server answers them, soonest first.
        val upcoming = (URL(server.url() + "spaces/$spaceId/event_instances?filter=upcoming").openConnection() as HttpURLConnection)
            .apply { setRequestProperty("Authorization", "Bearer ${server.tokenFor(member)}") }
            .inputStream.reader().use { JsonParser.parseReader(it) }.asJsonObject.getAsJsonArray("items").map { it.asJsonObject }
        assertTrue(upcoming.size > 2)
        // One card per occurrence, in the server's order: its date tile (month, day) and its title.
        val rows = views(list.requireView()).filter { it is FrameLayout && it.hasOnClickListeners() }
        assertEquals(upcoming.size, rows.size)
        upcoming.zip(rows).forEach { (instance, row) ->
            val start = Instant.parse(instance.get("starts_at").asString).atZone(ZoneId.systemDefault())
            assertEquals(listOf(start.dayOfMonth.toString(), instance.get("title").asString), texts(row).drop(1).map { it.text.toString() })
        }

        // The member opens the third one: the event's screen shows that occurrence.
        rows[2].performClick()
        val opened = upcoming[2]
        idleUntil {
            (shown<PostDetailFragment>(activity.supportFragmentManager)?.post as? EventCard)?.event?.instanceIndex == opened.get("index").asInt
        }
        val event = (shown<PostDetailFragment>(activity.supportFragmentManager)!!.post as EventCard).event
        assertEquals(opened.get("event_id").asLong, event.id)
        assertEquals(opened.get("index").asInt, event.instanceIndex)
        assertEquals(opened.get("starts_at").asString, event.startISO8601)
    }

    @Test
    fun anEventsTabWithNoUpcomingEventsSaysSo() {
        val activity = start(server.memberIds()[0])
        val space = openSpace(activity, "General")
        openTab(space, "Events")
        val none = activity.getString(R.string.empty_result_upcoming)
        idleUntil { shownText(activity, none)?.isShown == true }
        assertTrue(shownText(activity, none)?.isShown == true)
    }
}
