package com.syrino.android.features.feed.components.events

import android.view.View
import android.widget.ImageView
import com.syrino.android.R
import com.syrino.android.extensions.formatSmartDateLong
import com.syrino.android.extensions.formatSmartDateMedium
import com.syrino.android.extensions.parseAsISO8601
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.profile.screens.preview.ProfilePreviewDialog
import com.syrino.android.testing.StandInServerTest
import com.syrino.android.ui.dialogs.SmallDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.ZonedDateTime
import java.time.format.TextStyle
import java.util.Locale

/**
 * A member opens the weekly event from the network's feed: its detail screen lists the next
 * occurrences' dates, its "Who's going" bar names the members the server has as going to that
 * occurrence and, once she answers "going" there, her too; a tap on one opens her profile. Its
 * forward arrow shows the next occurrence, where her answer leaves the counts as the server's.
 */
@RunWith(RobolectricTestRunner::class)
class EventCompositeTest : StandInServerTest() {

    /** Drawn as on a phone (native graphics), so the date and the RSVP labels are measured as they show. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theEventShowsWhoIsGoing() {
        val going = server.memberIds()[0]
        val member = server.memberIds().drop(2).first { it % 2 == 0L }
        val activity = start(member)
        val feed = openNetworkFeed(activity)
        val card = firstCard<EventCard>(feed)
        val occurrence = "events/${card.event.id}/instances/${card.event.instanceIndex}"
        // The card's date, under its icon in the info row, shows its full height.
        val date = texts(cardRow(feed, card)).first { it.text.startsWith(card.event.eventStart.formatSmartDateMedium(activity)) }
        idleUntil { date.height > 0 }
        assertTrue(date.height >= date.layout.height)

        // Another member says she is going; the server lists her alone as going.
        call("PUT", "$occurrence/rsvp?response=yes", server.tokenFor(going))
        call("PUT", "events/${card.event.id}/instances/${card.event.instanceIndex + 1}/rsvp?response=yes", server.tokenFor(going))
        val yes = call("GET", "$occurrence/rsvps?response=yes", server.tokenFor(member)).getAsJsonArray("items")
        assertEquals(listOf(going), yes.map { it.asJsonObject["id"].asLong })
        val name = yes[0].asJsonObject.let { it["first_name"].asString + " " + it["last_name"].asString }

        // A tap on the card's title opens the event, whose "going" bar shows her name under its title.
        val (_, detail) = openEventDetail(activity, feed, card)
        val shownName = { texts(detail.requireView()).firstOrNull { it.isShown && it.text.toString() == name } }
        idleUntil { shownName() != null }
        assertNotNull(shownName())
        assertTrue(texts(detail.requireView()).any { it.isShown && it.text.toString() == activity.getString(R.string.event_who_is_going) })
        val next = card.event.upcomingInstances[0].startsAt.parseAsISO8601(card.event.zoneIdForDisplay).formatSmartDateLong(activity)
        assertTrue(texts(detail.requireView()).any { it.isShown && it.text.toString() == next })
        // The series' recurrence, as the server words it for the event's zone.
        val every = "Every " + card.event.eventStart.dayOfWeek.getDisplayName(TextStyle.FULL, Locale.ENGLISH)
        assertTrue(texts(detail.requireView()).any { it.isShown && it.text.toString() == every })

        // The RSVP row's buttons name their answers, each label whole: on one line, its full height shown.
        val labels = listOf(R.id.rsvp_yes_button, R.id.rsvp_maybe_button, R.id.rsvp_no_button).map { texts(detail.requireView().findViewById<View>(it)!!).single() }
        assertEquals(listOf(R.string.rsvp_going, R.string.rsvp_maybe, R.string.rsvp_not_going).map { activity.getString(it) }, labels.map { it.text.toString() })
        assertTrue(labels.all { it.lineCount == 1 && it.height >= it.layout.height })

        // She answers "going" (this occurrence only): the bar names her too.
        val me = serverMe(server.tokenFor(member)).let { it["first_name"].asString + " " + it["last_name"].asString }
        val meShown = { texts(detail.requireView()).any { it.isShown && it.text.toString() == me } }
        assertFalse(meShown())
        click(detail.requireView().findViewById<View>(R.id.rsvp_yes_button)!!)
        tap(activity, activity.getString(R.string.event_attend_single))
        idleUntil(meShown)
        assertTrue(meShown())

        // A tap on her opens her profile.
        click(shownName() as View)
        val profile = { shown<ProfilePreviewDialog>(activity.supportFragmentManager)?.view?.let { v -> nodes(v).any { n -> words(n).any { it.contains(name) } } } == true }
        idleUntil(profile)
        assertTrue(profile())

        // The date row's forward arrow shows the next occurrence: its date in place of this one's,
        // and who is going to it, without her (she answered for this one only).
        val index = card.event.instanceIndex
        val shownDate = { date: String -> texts(detail.requireView()).any { it.isShown && it.text.toString() == date } }
        // (An occurrence that ends on the next day shows its dates in short, on two rows.)
        val rowDate = { date: ZonedDateTime -> if (card.event.isSingleDay) date.formatSmartDateLong(activity) else date.formatSmartDateMedium(activity) }
        val first = rowDate(card.event.eventStart)
        val nextRow = rowDate(card.event.upcomingInstances[0].startsAt.parseAsISO8601(card.event.zoneIdForDisplay))
        assertTrue(shownDate(first))
        views(detail.requireView()).first { it is ImageView && it.isShown && it.drawable != null && shadowOf(it.drawable).createdFromResId == R.drawable.ic_arrow_right }.performClick()
        idleUntil { !shownDate(first) && server.requests().any { it.contains("events/${card.event.id}/instances/${index + 1}/rsvps?") } }
        assertEquals(index + 1, (detail.currentPostCard() as EventCard).event.instanceIndex)
        assertFalse(shownDate(first))
        assertTrue(shownDate(nextRow))
        idleUntil { !meShown() }
        assertFalse(meShown())

        // There she answers "maybe": the event's counts are the server's for that occurrence (not shifted from her answer to the first).
        click(detail.requireView().findViewById<View>(R.id.rsvp_maybe_button)!!)
        tap(activity, activity.getString(R.string.event_attend_single))
        val counts = { call("GET", "events/${card.event.id}/instances/${index + 1}", server.tokenFor(member))["event_instance"].asJsonObject.let { listOf(it["rsvp_yes_count"].asInt, it["rsvp_maybe_count"].asInt) } }
        val event = { (detail.currentPostCard() as EventCard).event }
        idleUntil { counts()[1] == 1 && listOf(event().yesCount, event().maybeCount) == counts() }
        assertEquals(listOf(1, 1), counts())
        assertEquals(counts(), listOf(event().yesCount, event().maybeCount))
    }

    /** "Change" under her "going" asks for her new answer (ClickDispatcher 5, SwitchingConsumer 21): "Not going" reaches the server, the RSVP row shows again. */
    @Test
    fun changeOffersHerAnswers() {
        val member = server.memberIds().drop(2).filter { it % 2 == 0L }[1]
        val activity = start(member)
        val (card, detail) = openEventDetail(activity)
        val rsvpRow = { detail.requireView().findViewById<View>(R.id.rsvp_yes_button)?.isShown == true }
        idleUntil(rsvpRow)
        click(detail.requireView().findViewById<View>(R.id.rsvp_yes_button)!!)
        tap(activity, activity.getString(R.string.event_attend_single))
        tap(activity, activity.getString(R.string.event_rsvp_change))
        tap(activity, activity.getString(R.string.event_attend_single))
        val notGoing = { all(activity.supportFragmentManager).filter { it is SmallDialogFragment && it.isResumed }.mapNotNull { it.view }.flatMap { texts(it) }.firstOrNull { it.text.toString() == activity.getString(R.string.rsvp_not_going) } }
        idleUntil { notGoing() != null }
        click(notGoing()!!)
        val answer = { call("GET", "events/${card.event.id}/instances/${card.event.instanceIndex}", server.tokenFor(member))["event_instance"].asJsonObject["rsvp"].asString }
        idleUntil { answer() == "no" }
        assertEquals("no", answer())
        idleUntil(rsvpRow)
        assertTrue(rsvpRow())
    }
}
