package com.syrino.android.features.feed.components.events

import android.view.View
import android.view.ViewGroup
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.EventData
import com.syrino.android.extensions.formatSmartDateLong
import com.syrino.android.extensions.formatSmartDateMedium
import com.syrino.android.extensions.formatStandardTime
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.screens.BaseFeedFragment
import com.syrino.android.features.feed.screens.PostDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import com.syrino.android.testing.StandInServerTest
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URL

/**
 * An event in the network's feed: a member's tap on its card's RSVP button (for this occurrence of
 * the weekly event) says they are going, a tap on that answer changes it;
 * its detail screen keeps the occurrence the feed showed.
 */
@RunWith(RobolectricTestRunner::class)
class EventInfoCompositeTest : StandInServerTest() {

    /** The occurrence as the server answers it to [token]'s member. */
    private fun serverInstance(token: String, eventId: Long, index: Int) =
        (URL(server.url() + "events/$eventId/instances/$index").openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer $token")
            JsonParser.parseString(inputStream.bufferedReader().readText()).asJsonObject.getAsJsonObject("event_instance")
        }

    /** A member of the Events space (the seed puts members of even id there). */
    private val member get() = server.memberIds().drop(2).first { it % 2 == 0L }

    /** The first event card of the network's feed, as [member] sees it after starting the app. */
    private fun feedEvent(): Pair<MainActivity, EventCard> {
        val activity = start(member)
        val feed = openNetworkFeed(activity)
        return activity to firstCard<EventCard>(feed)
    }

    @Test
    fun theRsvpButtonSaysTheMemberIsGoing() {
        val token = server.tokenFor(member)
        val (activity, card) = feedEvent()
        val feed = shown<BaseFeedFragment>(activity.supportFragmentManager)!!
        assertEquals(RsvpResponse.NONE, card.event.response)

        // The feed's adapter makes and binds the card's row as its list does.
        val root = cardRow(feed, card)
        val rsvp = texts(root).first { it.text == activity.getString(R.string.event_rsvp_action) }
        generateSequence<View>(rsvp) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        // The event is weekly: the member answers for this occurrence, not the series.
        val single = activity.getString(R.string.event_attend_single)
        val shownSingle = { all(activity.supportFragmentManager).filter { it.isResumed }.mapNotNull { it.view }.flatMap { texts(it) }.firstOrNull { it.text == single } }
        idleUntil { shownSingle() != null }
        generateSequence<View>(shownSingle()!!) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

        idleUntil { card.event.response == RsvpResponse.YES }
        assertEquals(RsvpResponse.YES, card.event.response)
        // The card now shows the member is going, and the server has their answer.
        idleUntil { texts(root).any { it.text == activity.getString(R.string.rsvp_you_are_going) } }
        assertTrue(texts(root).any { it.text == activity.getString(R.string.rsvp_you_are_going) })
        val instance = serverInstance(token, card.event.id, card.event.instanceIndex)
        assertEquals("yes", instance.get("rsvp").asString)
        assertEquals(1, instance.get("rsvp_yes_count").asInt)

        // A tap on her answer asks for a new one (ClickDispatcher 5, SwitchingConsumer 21): "Maybe".
        click(texts(root).first { it.text == activity.getString(R.string.rsvp_you_are_going) })
        tap(activity, single)
        tap(activity, activity.getString(R.string.rsvp_maybe))
        idleUntil { card.event.response == RsvpResponse.MAYBE }
        assertEquals("maybe", serverInstance(token, card.event.id, card.event.instanceIndex).get("rsvp").asString)
    }

    /**
     * Her answer, held by the server from an earlier run, shows after a new start: on the card and on the detail; changed
     * there, the event's counts are the server's (then taken back).
     */
    @Test
    fun anAnswerGivenBeforeShowsAfterANewStart() {
        val event = feedEvent().second.event
        call("PUT", "events/${event.id}/instances/${event.instanceIndex}/rsvp?response=yes", server.tokenFor(member))
        endTheApp()
        val (activity, card) = feedEvent()
        assertEquals(RsvpResponse.YES, card.event.response)
        val shownPost = card.feedData.post
        val detail = openEventDetail(activity, card = card).second
        val going = activity.getString(R.string.rsvp_you_are_going)
        idleUntil { texts(detail.requireView()).any { it.isShown && it.text == going } }
        assertTrue(texts(detail.requireView()).any { it.isShown && it.text == activity.getString(R.string.event_rsvp_change) })
        // Once the detail has the occurrence again from the server, she changes her answer to "Maybe": the event counts
        // as the server does (her "yes" is taken from its count).
        idleUntil { detail.currentPostCard().feedData.post !== shownPost }
        val reloaded = detail.currentPostCard() as EventCard
        tap(activity, activity.getString(R.string.event_rsvp_change))
        tap(activity, activity.getString(R.string.event_attend_single))
        tap(activity, activity.getString(R.string.rsvp_maybe))
        idleUntil { reloaded.event.response == RsvpResponse.MAYBE }
        val held = serverInstance(server.tokenFor(member), event.id, event.instanceIndex)
        assertEquals(listOf("rsvp_yes_count", "rsvp_maybe_count", "rsvp_no_count").map { held.get(it).asInt },
            reloaded.event.run { listOf(yesCount, maybeCount, noCount) })
        call("PUT", "events/${event.id}/instances/${event.instanceIndex}/rsvp?response=none", server.tokenFor(member))
    }

    /**
     * On the event's detail, the title shows her answer as she gives it: none before, "You're going" once she is going,
     * none again once she changes it to "Maybe" (then her answer before is put back).
     */
    @Test
    fun theDetailsTitleShowsTheAnswerJustGiven() {
        val token = server.tokenFor(member)
        val event = feedEvent().second.event
        val rsvp = "events/${event.id}/instances/${event.instanceIndex}/rsvp?response="
        val before = serverInstance(token, event.id, event.instanceIndex).get("rsvp").asString
        call("PUT", rsvp + "none", token)
        endTheApp()
        val activity = start(member)
        val (card, detail) = openEventDetail(activity)
        // The title bar is the first part of the detail's screen.
        val title = { texts(((detail.requireView() as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0)).map { it.text.toString() } }
        val going = activity.getString(R.string.rsvped_you_are_going)
        idleUntil { detail.requireView().findViewById<View>(R.id.rsvp_yes_button)?.isShown == true }
        assertFalse(going in title())
        click(detail.requireView().findViewById<View>(R.id.rsvp_yes_button)!!)
        tap(activity, activity.getString(R.string.event_attend_single))
        idleUntil { going in title() }
        assertTrue(going in title())
        tap(activity, activity.getString(R.string.event_rsvp_change))
        tap(activity, activity.getString(R.string.event_attend_single))
        tap(activity, activity.getString(R.string.rsvp_maybe))
        idleUntil { card.event.response == RsvpResponse.MAYBE }
        assertFalse(going in title())
        call("PUT", rsvp + before, token)
    }

    @Test
    fun anEventOpenedOnItsDetailScreenKeepsItsOccurrence() {
        val (activity, card) = feedEvent()
        val shownPost = card.feedData.post
        val startsAt = (shownPost as EventData).eventInstance.startsAt
        val index = card.event.instanceIndex
        assertTrue(startsAt.isNotEmpty())
        // The card's tap opens the detail screen, which reloads the post from the server.
        openEventDetail(activity, card = card)
        idleUntil { shown<PostDetailFragment>(activity.supportFragmentManager)?.currentPostCard()?.feedData?.post.let { it != null && it !== shownPost } }
        val reloaded = shown<PostDetailFragment>(activity.supportFragmentManager)!!.currentPostCard() as EventCard
        assertEquals(startsAt, (reloaded.feedData.post as EventData).eventInstance.startsAt)
        assertEquals(index, reloaded.event.instanceIndex)
    }

    /**
     * Drawn as on a phone (native graphics, 320dp): on the event's detail, once she answers "going",
     * "Change" beside her answer, the bottom row's "Open link", the date and the time under it (each date, for an
     * occurrence that ends the next day) each read whole on one line, and the bottom row's other labels wrap only
     * between words.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theDetailShowsItsLabelsWhole() {
        val activity = start(server.memberIds().drop(2).filter { it % 2 == 0L }[1])
        val (card, detail) = openEventDetail(activity)
        val shown = { text: String -> texts(detail.requireView()).firstOrNull { it.isShown && it.text.toString() == text } }
        idleUntil { detail.requireView().findViewById<View>(R.id.rsvp_yes_button)?.isShown == true }
        click(detail.requireView().findViewById<View>(R.id.rsvp_yes_button)!!)
        tap(activity, activity.getString(R.string.event_attend_single))
        val (startTime, endTime) = card.event.eventStart to card.event.eventEnd
        // The seed's two-hour occurrence starts at a full hour: from 22:00 it ends the next day, and its start and
        // end dates show on two rows, each with its time beside on one line, cut where it doesn't fit.
        val dates = if (card.event.isSingleDay) listOf(startTime.formatSmartDateLong(activity), "${startTime.formatStandardTime(activity)} - ${endTime.formatStandardTime(activity, true)}")
            else listOf(startTime.formatSmartDateMedium(activity), endTime.formatSmartDateMedium(activity))
        val labels = listOf(R.string.event_rsvp_change, R.string.event_open_external_link).map { activity.getString(it) } + dates
        val wrapping = listOf(R.string.event_add_to_calendar, R.string.event_see_details).map { activity.getString(it) }
        idleUntil { (labels + wrapping).all { shown(it) != null } }
        assertTrue(labels.map { shown(it)!! }.all { it.width > 0 && it.lineCount == 1 && it.layout.getEllipsisCount(0) == 0 })
        assertTrue(wrapping.map { shown(it)!! }.all { v -> (0 until v.lineCount).all { v.layout.getLineEnd(it).let { end -> end == v.text.length || v.text[end - 1] == ' ' } } })
    }
}
