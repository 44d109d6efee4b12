package com.syrino.android.features.events.screens

import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.TypedValue
import android.widget.FrameLayout
import androidx.core.graphics.ColorUtils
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URL
import java.time.Instant
import java.time.ZoneId

/**
 * A member of the Events space opens its events tab: it lists the space's upcoming occurrences as
 * the server holds them, soonest first, each with its date; tapping a later one opens that occurrence.
 * A space with none (General) says so in its tab. In night mode the tab reads.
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

    @Test
    @Config(qualifiers = "night")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theEventsTabReadsInNightMode() {
        val activity = start(server.memberIds()[0])
        val space = openSpace(activity, "Events")
        openTab(space, "Events")
        idleUntil { shown<EventsList>(space.childFragmentManager)?.instances?.isNotEmpty() == true }
        // The space drawn on the dark screen: its title, its tabs and each card's date tile and title stand out
        // from the colour most of their box shows.
        val screen = TypedValue().also { activity.theme.resolveAttribute(android.R.attr.colorBackground, it, true) }.data
        val root = space.requireView()
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        Canvas(picture).apply { drawColor(screen); root.draw(this) }
        val rootAt = IntArray(2).also { root.getLocationInWindow(it) }
        texts(root).filter { it.isShown && it.text.isNotBlank() }.forEach { text ->
            val at = IntArray(2).also { text.getLocationInWindow(it) }
            val pixels = (at[0] - rootAt[0]).let { x -> (x.coerceAtLeast(0) until (x + text.width).coerceAtMost(root.width)) }.flatMap { i ->
                (at[1] - rootAt[1]).let { y -> (y.coerceAtLeast(0) until (y + text.height).coerceAtMost(root.height)) }.map { picture.getPixel(i, it) }
            }
            if (pixels.isEmpty()) return@forEach
            val under = pixels.groupingBy { it }.eachCount().maxBy { it.value }.key
            val contrast = ColorUtils.calculateContrast(ColorUtils.compositeColors(text.currentTextColor, under), under)
            assertTrue("\"${text.text}\": $contrast", contrast >= 3.0)
        }
    }
}
