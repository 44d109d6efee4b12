package com.syrino.android.features.feed.components.events

import android.net.Uri
import android.view.View
import com.syrino.android.R
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.testing.StandInServerTest
import com.syrino.android.ui.dialogs.LegacySmallDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Instant
import java.time.temporal.ChronoUnit

/**
 * Events the server's hooks add: one whose header is a video (a tap on the header's picture in the
 * feed plays it), a local one whose address row opens a maps app, a local one under way, a weekly
 * local one whose bottom row reads at 320dp.
 */
@RunWith(RobolectricTestRunner::class)
class EventHeaderVideoTest : StandInServerTest() {

    @Test
    fun theHeaderVideoPlaysWhenItsPictureIsTapped() {
        val host = server.memberIds()[0]
        val id = server.addEvent(host, "General", "Harbour tour", Instant.now().plus(1, ChronoUnit.DAYS), 1, 7)
        server.addEventVideo(id, "harbour.mp4", ByteArray(64))
        val activity = start(host)
        val feed = openNetworkFeed(activity)
        idleUntil { feed.feedModel.items.any { (it as? EventCard)?.event?.id == id } }
        val card = feed.feedModel.items.first { (it as? EventCard)?.event?.id == id } as EventCard

        // The header shows the play icon over its picture; a tap on it opens the video player.
        val play = views(cardRow(feed, card)).first { it.id == R.id.icon && it.visibility == View.VISIBLE }
        click(play)
        idleUntil { shown<VideoDialog>(activity.supportFragmentManager)?.isResumed == true }
        val source = shown<VideoDialog>(activity.supportFragmentManager)!!.requireArguments().getSerializable("video_source") as VideoSource
        assertEquals(card.event.videoHeader.url, source.url)
        assertTrue(source.url.startsWith(server.url()) && source.url.endsWith("/harbour.mp4"))

        // Its bytes are no video: the player fetches a fresh (signed) url from the server and plays
        // it again (MultiActionConsumer 4 had it failed); failing again, it shows an error, whose
        // OK closes the player.
        val player = shown<VideoDialog>(activity.supportFragmentManager)!!.proxy!!
        idleUntil { player.url.startsWith(card.event.videoHeader.url + "?expires=") }
        fun error() = shown<LegacySmallDialog>(activity.supportFragmentManager)?.view?.let { texts(it) }.orEmpty()
        idleUntil { error().any { it.text == "OK" } }
        click(error().first { it.text == "OK" })
        idleUntil { shown<VideoDialog>(activity.supportFragmentManager) == null }
    }

    /** Ada's event [title] in General ([count] weekly occurrences), starting at [begins] at [place] in [street]; her app open on its screen. */
    private fun openLocalEvent(title: String, begins: Instant, place: String, street: String, count: Int = 1): Pair<MainActivity, PostDetailFragment> {
        val host = server.memberIds()[0]
        val id = server.addEvent(host, "General", title, begins, count, 7)
        server.placeEvent(id, place, street)
        val activity = start(host)
        val feed = openNetworkFeed(activity)
        idleUntil { feed.feedModel.items.any { (it as? EventCard)?.event?.id == id } }
        return activity to openEventDetail(activity, feed, feed.feedModel.items.first { (it as? EventCard)?.event?.id == id } as EventCard).second
    }

    /** A local event's address row (its place, over its street) opens the address in a maps app (EventUtil.clickOnEventAddress). */
    @Test
    fun theAddressRowOpensTheMap() {
        val (_, detail) = openLocalEvent("Picnic", Instant.now().plus(2, ChronoUnit.DAYS), "City Park", "1 Lake Road")
        val place = { texts(detail.requireView()).firstOrNull { it.isShown && it.text.toString() == "City Park" } }
        idleUntil { place() != null }
        click(place()!!)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        idleUntil { app.peekNextStartedActivity() != null }
        assertEquals("geo:0,0?q=" + Uri.encode("City Park, 1 Lake Road"), app.nextStartedActivity.dataString)
    }

    /** A local event that has begun says on its screen that it is happening (string 0x7f120318). */
    @Test
    fun aLocalEventUnderWaySaysItIsHappening() {
        val (activity, detail) = openLocalEvent("Street fair", Instant.now().minus(10, ChronoUnit.MINUTES), "Main Square", "2 Market Street")
        val status = activity.getString(R.string.event_status_happening)
        idleUntil { texts(detail.requireView()).any { it.isShown && it.text.toString() == status } }
    }

    /** Drawn at 320dp, a weekly event held at an address: its detail's bottom row breaks its labels only between words. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aWeeklyLocalEventsBottomRowWrapsBetweenWords() {
        val (activity, detail) = openLocalEvent("Harbour walk", Instant.now().plus(2, ChronoUnit.DAYS), "Harbour hall", "12 Quay Street", 4)
        val labels = listOf(R.string.event_add_to_calendar, R.string.event_get_directions, R.string.event_see_details).map { activity.getString(it) }
        val shown = { text: String -> texts(detail.requireView()).firstOrNull { it.isShown && it.text.toString() == text && it.width > 0 } }
        idleUntil { labels.all { shown(it) != null } }
        assertTrue(labels.map { shown(it)!! }.all { v -> (0 until v.lineCount).all { v.layout.getLineEnd(it).let { end -> end == v.text.length || v.text[end - 1] == ' ' } } })
    }
}
