package com.syrino.android.features.events.screens

import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL
import java.time.Instant
import java.time.temporal.ChronoUnit

/**
 * The host deletes one occurrence of the weekly event from its feed card's more menu, answering
 * "this one" to the occurrence-or-series question: the server cancels that occurrence only, and
 * the card leaves the feed, and the main screen is back. "This and all future events" of another
 * one goes through the first commit's delete popup and deletes the series.
 */
@RunWith(RobolectricTestRunner::class)
class EventDeleteOccurrenceTest : StandInServerTest() {

    /** The HTTP status of occurrence [index] of event [eventId] as the server answers it. */
    private fun instanceStatus(token: String, eventId: Long, index: Int) =
        (URL(server.url() + "events/$eventId/instances/$index").openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer $token")
            responseCode
        }

    @Test
    fun theHostDeletesOneOccurrenceAndTheSeriesStays() {
        val host = server.memberIds()[0]
        val token = server.tokenFor(host)
        val activity = start(host)
        val (feed, card) = openEventMenu(activity)
        val eventId = card.event.id
        val index = card.event.instanceIndex
        assertEquals(200, instanceStatus(token, eventId, index))
        tap(activity, activity.getString(R.string.delete_type))
        // "This one", not the series; then the delete popup's confirmation.
        tap(activity, activity.getString(R.string.event_attend_single))
        tap(activity, activity.getString(R.string.event_message_all_delete))

        idleUntil { instanceStatus(token, eventId, index) == 404 && feed.feedModel.items.none { it is EventCard && it.event.id == eventId } && FragmentNavigator.isMainFragmentShowing() }
        // The popup closed as a screen: the main screen is back.
        assertTrue(FragmentNavigator.isMainFragmentShowing())
        // The server cancelled that occurrence only: the series and its next occurrence stay.
        assertEquals(404, instanceStatus(token, eventId, index))
        assertEquals(200, instanceStatus(token, eventId, index + 1))
        assertEquals(200, (URL(server.url() + "posts/$eventId").openConnection() as HttpURLConnection)
            .apply { setRequestProperty("Authorization", "Bearer $token") }.responseCode)
        // The feed no longer shows the deleted occurrence's card.
        assertTrue(feed.feedModel.items.none { it is EventCard && it.event.id == eventId && it.event.instanceIndex == index })
    }

    @Test
    fun theHostDeletesTheSeriesThroughTheDeletePopup() {
        val host = server.memberIds()[0]
        val token = server.tokenFor(host)
        val eventId = server.addEvent(host, "General", "Book club", Instant.now().plus(1, ChronoUnit.DAYS), 4, 7)
        val activity = start(host)
        val feed = openNetworkFeed(activity)
        idleUntil { feed.feedModel.items.any { (it as? EventCard)?.event?.id == eventId } }
        tapMoreButton(cardRow(feed, feed.feedModel.items.first { (it as? EventCard)?.event?.id == eventId }))
        tap(activity, activity.getString(R.string.delete_type))
        // "This and all future events": the first commit's delete popup, whose "Continue" leads to the notice.
        tap(activity, activity.getString(R.string.this_and_all_future_events))
        idleUntil { shown<EventDeletePopup>(activity.supportFragmentManager)?.isResumed == true }
        tap(activity, activity.getString(R.string.continue_action))
        tap(activity, activity.getString(R.string.event_message_all_delete))

        val status = { (URL(server.url() + "posts/$eventId").openConnection() as HttpURLConnection).apply { setRequestProperty("Authorization", "Bearer $token") }.responseCode }
        idleUntil { status() == 404 && FragmentNavigator.isMainFragmentShowing() }
        assertEquals(404, status())
        assertTrue(FragmentNavigator.isMainFragmentShowing())
        assertTrue(feed.feedModel.items.none { it is EventCard && it.event.id == eventId })
    }
}
