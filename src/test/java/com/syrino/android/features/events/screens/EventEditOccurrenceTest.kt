package com.syrino.android.features.events.screens

import com.syrino.android.R
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The host edits the weekly event from its feed card's more menu: "Edit", then "this one" or
 * "this and all future events", opens the web app's edit page of that occurrence or of the series.
 */
@RunWith(RobolectricTestRunner::class)
class EventEditOccurrenceTest : StandInServerTest() {

    /** Opens the weekly event's menu on the network feed as its host, taps "Edit" and then [choice]; the page the web screen loads. */
    private fun edit(choice: Int): Pair<EventCard, String> {
        val activity = start(server.memberIds()[0])
        val (_, card) = openEventMenu(activity)
        tap(activity, activity.getString(R.string.button_edit))
        // The occurrence-or-series question.
        idleUntil { shownText(activity, activity.getString(R.string.repeat_event_action_edit)) != null }
        tap(activity, activity.getString(choice))

        idleUntil { shown<WebFragment>(activity.supportFragmentManager)?.view != null }
        assertTrue(all(activity.supportFragmentManager).none { it is PostFragment })
        return card to shadowOf(shown<WebFragment>(activity.supportFragmentManager)!!.webViewController.webView).lastLoadedUrl
    }

    @Test
    fun theHostEditsOneOccurrence() {
        val (card, page) = edit(R.string.event_attend_single)
        assertEquals(server.url() + "spaces/${server.networkId()}/events/${card.event.id}/instances/${card.event.instanceIndex}/edit", page)
    }

    @Test
    fun theHostEditsTheSeries() {
        val (card, page) = edit(R.string.this_and_all_future_events)
        assertEquals(server.url() + "spaces/${server.networkId()}/events/${card.event.id}/edit", page)
    }
}
