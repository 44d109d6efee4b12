package com.syrino.android.features.webui.screens

import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.features.events.screens.EventsList
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/**
 * A member opens an event that has an external link and taps "Open link" on its screen: the app
 * fetches the occurrence's pass from the server and opens its link in the in-app web screen.
 */
@RunWith(RobolectricTestRunner::class)
class WebFragmentTest : StandInServerTest() {

    @Test
    fun anEventsLinkOpensInTheWebScreen() {
        val member = server.memberIds()[0]
        val activity = start(member)

        // The Events space's events tab, then an occurrence that has not begun yet.
        val space = openSpace(activity, "Events")
        openTab(space, "Events")
        idleUntil { shown<EventsList>(space.childFragmentManager)?.instances?.isNotEmpty() == true }
        val list = shown<EventsList>(space.childFragmentManager)!!
        views(list.requireView()).filter { it is FrameLayout && it.hasOnClickListeners() }[1].performClick()
        idleUntil { shown<PostDetailFragment>(activity.supportFragmentManager)?.post is EventCard }
        val detail = shown<PostDetailFragment>(activity.supportFragmentManager)!!
        val event = (detail.post as EventCard).event

        // The event's screen offers its link; the member taps it.
        val label = activity.getString(R.string.event_open_external_link)
        val link = { views(detail.requireView()).firstOrNull { it is TextView && it.isShown && it.text.toString() == label } }
        idleUntil { link() != null }
        click(link()!!)

        // The web screen opens on the link the server's pass gives this member for that occurrence.
        idleUntil { shown<WebFragment>(activity.supportFragmentManager)?.view != null }
        val web = shown<WebFragment>(activity.supportFragmentManager)!!.requireView() as WebView
        val pass = (URL(server.url() + "events/${event.id}/instances/${event.instanceIndex}/pass").openConnection() as HttpURLConnection)
            .apply { setRequestProperty("Authorization", "Bearer ${server.tokenFor(member)}") }
            .inputStream.reader().use { JsonParser.parseReader(it) }.asJsonObject
        val url = pass.get("external_event_link").asString
        assertTrue(url.startsWith(server.url()))
        assertEquals(url, shadowOf(web).lastLoadedUrl)
    }
}
