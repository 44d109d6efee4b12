package com.syrino.android.features.events.screens

import android.content.Intent
import com.syrino.android.R
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/**
 * The member adds the weekly event to their phone's calendar from its feed card's more menu:
 * "Add to calendar", then "all events", hands the event's .ics link to a calendar app.
 */
@RunWith(RobolectricTestRunner::class)
class EventAddToCalendarTest : StandInServerTest() {

    @Test
    fun theMemberAddsTheSeriesToTheirCalendar() {
        val member = server.memberIds()[0]
        val activity = start(member)
        val (_, card) = openEventMenu(activity)
        tap(activity, activity.getString(R.string.add_to_calendar))
        // The one-or-all question.
        idleUntil { shownText(activity, activity.getString(R.string.repeat_event_action_add_to_calendar)) != null }
        tap(activity, activity.getString(R.string.event_attend_all))

        val app = shadowOf(RuntimeEnvironment.getApplication())
        idleUntil { app.peekNextStartedActivity() != null }
        val intent = app.nextStartedActivity
        val link = server.url() + "events/${card.event.id}/calendar.ics?instance_index=${card.event.instanceIndex}"
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(link, intent.dataString)
        assertEquals("text/calendar", intent.type)
        // The question is gone and no error showed.
        idleUntil { shownText(activity, activity.getString(R.string.event_attend_all)) == null }
        assertNull(shownText(activity, activity.getString(R.string.event_attend_all)))
        assertNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())

        // The link gives the calendar app that occurrence of the event, as the server has it.
        val occurrence = call("GET", "events/${card.event.id}/instances/${card.event.instanceIndex}", server.tokenFor(member))
            .getAsJsonObject("event_instance")
        val utc = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'").withZone(ZoneOffset.UTC)
        val ics = URL(link).readText()
        assertTrue(ics, ics.contains("SUMMARY:${card.event.title}\r\n"))
        assertTrue(ics, ics.contains("DTSTART:" + utc.format(Instant.parse(occurrence["starts_at"].asString)) + "\r\n"))
        assertTrue(ics, ics.contains("DTEND:" + utc.format(Instant.parse(occurrence["ends_at"].asString)) + "\r\n"))
        assertEquals(1, Regex("BEGIN:VEVENT").findAll(ics).count())
    }

    /** The event's detail screen has "Add to calendar" too (UiActionRunner 23): "this one" opens the occurrence's link. */
    @Test
    fun theDetailScreenAddsTheOccurrence() {
        val activity = start(server.memberIds()[0])
        val (card, _) = openEventDetail(activity)
        tap(activity, activity.getString(R.string.event_add_to_calendar))
        tap(activity, activity.getString(R.string.event_attend_single))
        val app = shadowOf(RuntimeEnvironment.getApplication())
        idleUntil { app.peekNextStartedActivity() != null }
        assertEquals(server.url() + "events/${card.event.id}/calendar.ics?instance_index=${card.event.instanceIndex}", app.nextStartedActivity.dataString)
    }
}
