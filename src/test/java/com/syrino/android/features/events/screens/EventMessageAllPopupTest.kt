package com.syrino.android.features.events.screens

import android.view.MotionEvent
import android.widget.EditText
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The host writes to the weekly event's attendees from its feed card's more menu ("Message RSVPs",
 * then "this and all future events"): the server reaches the member going to a later occurrence, and the popup closes and the main screen is back.
 */
@RunWith(RobolectricTestRunner::class)
class EventMessageAllPopupTest : StandInServerTest() {

    @Test
    fun theHostMessagesThoseGoingToAnyOccurrence() {
        val host = server.memberIds()[0]
        val member = server.memberIds().drop(1).first { it % 2 == 0L }
        val activity = start(host)
        val (_, card) = openEventMenu(activity)
        // A member of the event's space says she goes to the next occurrence only.
        call("PUT", "events/${card.event.id}/instances/${card.event.instanceIndex + 1}/rsvp?response=yes", server.tokenFor(member))

        tap(activity, activity.getString(R.string.message_rsvps))
        tap(activity, activity.getString(R.string.this_and_all_future_events))
        idleUntil { shown<EventMessageAllPopup>(activity.supportFragmentManager)?.isResumed == true }
        val popup = shown<EventMessageAllPopup>(activity.supportFragmentManager)!!
        views(popup.requireView()).filterIsInstance<EditText>().single().setText("Bring a mug")
        // Sent by a touch on the button, as a finger does (a button that is not clickable takes none).
        val send = shownText(activity, activity.getString(R.string.event_message_all_send))!!
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { send.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 1f, 1f, 0)) }

        idleUntil { server.attendeeMessages().isNotEmpty() && FragmentNavigator.isMainFragmentShowing() }
        assertEquals(listOf("$host -> $member: Bring a mug"), server.attendeeMessages())
        // The popup closed as a screen: the main screen is back.
        assertFalse(popup.isResumed)
        assertTrue(FragmentNavigator.isMainFragmentShowing())
    }
}
