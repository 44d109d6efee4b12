package com.syrino.android.features.webui.screens

import android.Manifest
import android.net.Uri
import android.webkit.PermissionRequest
import android.widget.FrameLayout
import android.widget.TextView
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.contexts.MainActivity
import com.syrino.android.extensions.formatSmartDateLong
import com.syrino.android.extensions.formatSmartDateMedium
import com.syrino.android.extensions.parseAsISO8601
import com.syrino.android.features.events.screens.EventsList
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.time.ZonedDateTime

/**
 * A member opens an event that has an external link and taps "Open link" on its screen: the app
 * fetches the occurrence's pass from the server and opens its link in the in-app web screen. A
 * recurring event's "See more" opens the web app's calendar of its occurrences there.
 */
@RunWith(RobolectricTestRunner::class)
class WebFragmentTest : StandInServerTest() {

    /** The Events space's events tab, then an occurrence of the weekly event that has not begun yet (row 0: the one running now); its screen. */
    private fun openUpcomingOccurrence(activity: MainActivity, row: Int = 1): PostDetailFragment {
        val space = openSpace(activity, "Events")
        openTab(space, "Events")
        idleUntil { shown<EventsList>(space.childFragmentManager)?.instances?.isNotEmpty() == true }
        val list = shown<EventsList>(space.childFragmentManager)!!
        views(list.requireView()).filter { it is FrameLayout && it.hasOnClickListeners() }[row].performClick()
        idleUntil { shown<PostDetailFragment>(activity.supportFragmentManager)?.post is EventCard }
        return shown<PostDetailFragment>(activity.supportFragmentManager)!!
    }

    @Test
    fun anEventsLinkOpensInTheWebScreen() {
        val member = server.memberIds()[0]
        val activity = start(member)
        val detail = openUpcomingOccurrence(activity)
        val event = (detail.post as EventCard).event

        // The event's screen offers its link; the member taps it.
        val label = activity.getString(R.string.event_open_external_link)
        val link = { views(detail.requireView()).firstOrNull { it is TextView && it.isShown && it.text.toString() == label } }
        idleUntil { link() != null }
        click(link()!!)

        // The web screen opens on the link the server's pass gives this member for that occurrence.
        idleUntil { shown<WebFragment>(activity.supportFragmentManager)?.view != null }
        val web = shown<WebFragment>(activity.supportFragmentManager)!!.webViewController.webView
        val pass = (URL(server.url() + "events/${event.id}/instances/${event.instanceIndex}/pass").openConnection() as HttpURLConnection)
            .apply { setRequestProperty("Authorization", "Bearer ${server.tokenFor(member)}") }
            .inputStream.reader().use { JsonParser.parseReader(it) }.asJsonObject
        val url = pass.get("external_event_link").asString
        assertTrue(url.startsWith(server.url()))
        assertEquals(url, shadowOf(web).lastLoadedUrl)
    }

    /** The running occurrence's "Join online" opens the link its pass gives her (CallbackDispatcher 28). */
    @Test
    fun joiningARunningEventOpensItsLink() {
        val member = server.memberIds()[2]
        val activity = start(member)
        val event = (openUpcomingOccurrence(activity, 0).post as EventCard).event
        assertTrue(event.hasStarted() && !event.hasEnded())
        tap(activity, activity.getString(R.string.event_join_online))
        idleUntil { shown<WebFragment>(activity.supportFragmentManager)?.view != null }
        val web = shown<WebFragment>(activity.supportFragmentManager)!!.webViewController.webView
        assertEquals(server.url() + "events/${event.id}/instances/${event.instanceIndex}/join?member=$member", shadowOf(web).lastLoadedUrl)
    }

    /** On the network's feed, an event card's link name (its event type) opens the link too (CallbackDispatcher 27). */
    @Test
    fun anEventCardsLinkNameOpensItsLink() {
        val member = server.memberIds()[1]
        val activity = start(member)
        val feed = openNetworkFeed(activity)
        val card = firstCard<EventCard>(feed)
        val row = cardRow(feed, card)
        val name = card.event.eventLinkName.get(activity).toString()
        idleUntil { texts(row).any { it.text.toString() == name } }
        click(texts(row).first { it.text.toString() == name })
        idleUntil { shown<WebFragment>(activity.supportFragmentManager)?.view != null }
        val web = shown<WebFragment>(activity.supportFragmentManager)!!.webViewController.webView
        assertEquals(server.url() + "events/${card.event.id}/instances/${card.event.instanceIndex}/join?member=$member", shadowOf(web).lastLoadedUrl)
    }

    /** On an event's screen, its link row (the link name) fetches the pass and opens its link in the browser (DispatchAction 10). */
    @Test
    fun anEventScreensLinkRowOpensItsLinkInTheBrowser() {
        val member = server.memberIds()[1]
        val activity = start(member)
        val event = (openUpcomingOccurrence(activity).post as EventCard).event
        val detail = shown<PostDetailFragment>(activity.supportFragmentManager)!!
        val name = event.eventLinkName.get(activity).toString()
        val row = { texts(detail.requireView()).firstOrNull { it.isShown && it.text.toString() == name } }
        idleUntil { row() != null }
        click(row()!!)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        idleUntil { app.peekNextStartedActivity() != null }
        assertEquals(server.url() + "events/${event.id}/instances/${event.instanceIndex}/join?member=$member", app.nextStartedActivity.dataString)
    }

    /**
     * "See more" by "Who's going" on a recurring event's screen opens the web app's calendar of
     * its occurrences (the row's right column was left hidden once its component came in).
     */
    @Test
    fun seeMoreOnARecurringEventOpensItsCalendar() {
        val activity = start(server.memberIds()[3])
        val detail = openUpcomingOccurrence(activity)
        val event = (detail.post as EventCard).event
        val seeMore = { texts(detail.requireView()).firstOrNull { it.isShown && it.text.toString() == activity.getString(R.string.event_see_more) } }
        idleUntil { seeMore() != null }
        click(seeMore()!!)

        idleUntil { shown<WebFragment>(activity.supportFragmentManager)?.view != null }
        val web = shown<WebFragment>(activity.supportFragmentManager)!!.webViewController.webView
        assertEquals(server.url() + "spaces/${server.networkId()}/events/calendar?event_id=${event.id}", shadowOf(web).lastLoadedUrl)
    }

    /** A date picked in that calendar (the page returns its index to the app) shows that occurrence there (DispatchingBiConsumer 1). */
    @Test
    fun aDatePickedInTheCalendarShowsThatOccurrence() {
        val activity = start(server.memberIds()[3])
        val detail = openUpcomingOccurrence(activity)
        val event = (detail.post as EventCard).event
        val index = event.instanceIndex
        val rowDate = { date: ZonedDateTime -> if (event.isSingleDay) date.formatSmartDateLong(activity) else date.formatSmartDateMedium(activity) }
        val (first, picked) = rowDate(event.eventStart) to rowDate(event.upcomingInstances[0].startsAt.parseAsISO8601(event.zoneIdForDisplay))
        val shownDate = { date: String -> texts(detail.requireView()).any { it.isShown && it.text.toString() == date } }
        val seeMore = { texts(detail.requireView()).firstOrNull { it.isShown && it.text.toString() == activity.getString(R.string.event_see_more) } }
        idleUntil { seeMore() != null }
        click(seeMore()!!)
        idleUntil { shown<WebFragment>(activity.supportFragmentManager)?.view != null }
        val web = shown<WebFragment>(activity.supportFragmentManager)!!.webViewController.webView

        // Robolectric runs no script: the test calls the page's hook as the calendar would.
        assertTrue(shownDate(first))
        (shadowOf(web).getJavascriptInterface(WebJSHooks.JS_INTERFACE_NAME) as WebJSHooks).returnToApp("{\"data\":{\"instance_index\":${index + 1}}}")
        idleUntil { !shownDate(first) }
        assertEquals(null, shown<WebFragment>(activity.supportFragmentManager))
        assertEquals(index + 1, (detail.currentPostCard() as EventCard).event.instanceIndex)
        assertTrue(shownDate(picked))
    }

    /**
     * A page's hooks set the title over it (ProfileCallbackRunner 22), give it a button (23) and
     * ask for a menu (25) and a confirm dialog (26); each tap is posted back to the page.
     */
    @Test
    fun aPagesHooksSetItsTitleAndAskForAMenuAndAConfirmation() {
        val activity = start(server.memberIds()[0])
        openUpcomingOccurrence(activity)
        tap(activity, activity.getString(R.string.event_open_external_link))
        idleUntil { shown<WebFragment>(activity.supportFragmentManager)?.view != null }
        val screen = shown<WebFragment>(activity.supportFragmentManager)!!
        val web = shadowOf(screen.webViewController.webView)
        val hooks = web.getJavascriptInterface(WebJSHooks.JS_INTERFACE_NAME) as WebJSHooks

        // Robolectric runs no script: the test calls the hooks as the page would.
        hooks.setHeaderAttribution("""{"super_title":"Weekly yoga","title":"Your pass"}""")
        hooks.setHeaderButton("""{"text":"Share"}""")
        assertTrue(texts(screen.requireView()).any { it.isShown && it.text.toString() == "Weekly yoga\nYour pass" })
        tap(activity, "SHARE")
        assertEquals("window.postMessage({\"type\":\"headerButtonClicked\"}, '*');", web.lastEvaluatedJavascript)

        hooks.showMultiItemMenu("""{"title":"Add to","items":[{"id":"google","text":"Google Calendar"},{"id":"ics","text":"Other calendar"}]}""")
        tap(activity, "Other calendar")
        assertEquals("window.postMessage({\"type\":\"multiItemMenuSelected\",\"data\":\"ics\"}, '*');", web.lastEvaluatedJavascript)

        hooks.showConfirmDialog("""{"title":"Leave the page?","confirm_title":"Leave","reject_title":"Stay"}""")
        tap(activity, "Stay")
        assertEquals("window.postMessage({\"type\":\"confirmDialogResult\",\"data\":false}, '*');", web.lastEvaluatedJavascript)
        // Without titles, the confirming button reads OK.
        hooks.showConfirmDialog("""{"title":"Leave the page?"}""")
        tap(activity, activity.getString(R.string.ok))
        assertEquals("window.postMessage({\"type\":\"confirmDialogResult\",\"data\":true}, '*');", web.lastEvaluatedJavascript)
    }

    /** A page that asks for the microphone alone gets it once the app holds the microphone, camera or not. */
    @Test
    fun aPageAskingForTheMicrophoneGetsItWithTheMicrophonePermission() {
        val activity = start(server.memberIds()[0])
        openUpcomingOccurrence(activity)
        tap(activity, activity.getString(R.string.event_open_external_link))
        idleUntil { shown<WebFragment>(activity.supportFragmentManager)?.view != null }
        val web = shown<WebFragment>(activity.supportFragmentManager)!!.webViewController.webView
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val granted = mutableListOf<String>()
        val request = object : PermissionRequest() {
            override fun getOrigin(): Uri = Uri.parse(server.url())
            override fun getResources() = arrayOf(RESOURCE_AUDIO_CAPTURE)
            override fun grant(resources: Array<String>) { granted += resources }
            override fun deny() { granted += "denied" }
        }
        shadowOf(web).webChromeClient.onPermissionRequest(request)
        assertEquals(listOf(PermissionRequest.RESOURCE_AUDIO_CAPTURE), granted)
    }
}
