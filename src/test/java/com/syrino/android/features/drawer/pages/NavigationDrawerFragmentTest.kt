package com.syrino.android.features.drawer.pages

import android.content.Intent
import androidx.drawerlayout.widget.DrawerLayout
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.contexts.MainActivity
import com.syrino.android.app.constants.TestTags
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.features.drawer.components.collections.ActivityIndicatorState
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.events.screens.EventsList
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.ui.components.semantics.SemanticPositionKey
import com.syrino.android.testing.StandInServerTest
import java.net.HttpURLConnection
import java.net.URL
import java.time.Instant
import java.time.temporal.ChronoUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A member opens the drawer from the main screen's title bar: it lists the network's spaces, and a
 * tap opens one; under them the network's custom links, and a tap opens one's address; a network
 * feature's row (the feed) closes the drawer too, and the network's Events row opens its events,
 * which go on page after page.
 */
@RunWith(RobolectricTestRunner::class)
class NavigationDrawerFragmentTest : StandInServerTest() {

    private fun get(path: String, token: String): JsonObject {
        val connection = URL(server.url() + path).openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer $token")
        return JsonParser.parseString(connection.inputStream.bufferedReader().use { it.readText() }).asJsonObject
    }

    private fun text(node: SemanticsNode): String? = node.config.getOrNull(SemanticsProperties.Text)?.joinToString("")

    /** The Compose nodes of the drawer's page, once it has one. */
    private fun drawerNodes(): List<SemanticsNode> =
        shown<NavigationDrawerFragment>((activity as MainActivity).supportFragmentManager)?.view?.let { composeRoots(it) }.orEmpty()
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }

    @Test
    fun theDrawerListsTheSpacesAndOpensTheOneTapped() {
        val member = server.memberIds()[2]
        val token = server.tokenFor(member)
        val activity = start(member)
        // Robolectric draws no frames, so the drawer's slide, which runs as it draws, is run here.
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)!!
        fun sliding(done: () -> Boolean): () -> Boolean = { drawer.computeScroll(); done() }

        // The main tab opens on the network's feed; the first button of its title bar opens the drawer.
        tapFeedTitleButton(activity)

        // The drawer shows the server's collection and each of its spaces by name (the network's own features follow).
        val collection = get("networks/${server.networkId()}/flex_space_collections", token).getAsJsonArray("items")[0].asJsonObject
        val names = collection.getAsJsonArray("flex_space_ids").map { get("spaces/${it.asLong}", token).get("name").asString }
        val expected = listOf(collection.get("name").asString) + names
        // (A space's unread count, a number, follows its name.)
        val drawerTexts = { drawerNodes().mapNotNull(::text).filter { it.toIntOrNull() == null } }
        idleUntil(sliding { activity.isDrawerOpen() && drawerTexts().take(expected.size) == expected })
        assertTrue(activity.isDrawerOpen())
        assertEquals(expected, drawerTexts().take(expected.size))
        // Each space's row carries its place in the collection (SwitchLambda 0).
        assertEquals(names.indices.toList(), drawerNodes().mapNotNull { it.config.getOrNull(SemanticPositionKey) })

        // A tap on General opens that space and closes the drawer.
        tap(drawerNodes().first { text(it) == "General" && it.config.getOrNull(SemanticsActions.OnClick) != null })
        idleUntil(sliding { shown<FlexSpaceFragment>(activity.supportFragmentManager)?.isResumed == true && !activity.isDrawerOpen() })
        assertEquals(server.spaceId("General"), shown<FlexSpaceFragment>(activity.supportFragmentManager)!!.spaceId)
        assertFalse(activity.isDrawerOpen())
    }

    /** Another member writes 3 messages in General's chat and a post there: General's row shows the unread messages the stand-in counts. */
    @Test
    fun aSpaceRowShowsItsUnreadMessages() {
        val member = server.memberIds()[3]
        val token = server.tokenFor(member)
        val other = server.tokenFor(server.memberIds()[1])
        val general = server.spaceId("General")
        val indicator = { get("networks/${server.networkId()}/indicators", token).getAsJsonArray("items").map { it.asJsonObject }.first { it["space_id"].asLong == general } }
        val before = indicator()["unread_message_count"].asInt
        repeat(3) { call("POST", "conversations/$general/messages?text=Hello$it", other) }
        call("POST", "networks/${server.networkId()}/posts", other, "{\"text\":\"News\",\"space_id\":$general}")
        val count = indicator()["unread_message_count"].asInt
        assertEquals(before + 3, count)
        assertEquals("post-${server.postIds().last()}", indicator()["top_feed_ids"].asJsonArray[0].asString)
        assertFalse(indicator()["last_seen_feed_ids"].asJsonArray.any { it.asString == "post-${server.postIds().last()}" })

        // The member starts the app and opens the drawer: General's row shows the count.
        val activity = start(member)
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)!!
        tapFeedTitleButton(activity)
        idleUntil { drawer.computeScroll(); activity.isDrawerOpen() && drawerNodes().mapNotNull(::text).zipWithNext().contains("General" to "$count") }
        assertTrue(drawerNodes().mapNotNull(::text).zipWithNext().contains("General" to "$count"))
        assertTrue(server.requests().any { it.startsWith("GET /networks/${server.networkId()}/indicators") })
    }

    /** The host posts in Events: its row is marked new until the member opens the space (its feed's first page): then the app, as the stand-in, has seen its newest posts. */
    @Test
    fun aSpaceOpenedLosesItsNewPostsMarker() {
        val events = server.spaceId("Events")
        val indicator = { token: String -> get("networks/${server.networkId()}/indicators", token).getAsJsonArray("items").map { it.asJsonObject }.firstOrNull { it["space_id"].asLong == events } }
        val member = server.memberIds().drop(2).first { indicator(server.tokenFor(it)) != null }
        call("POST", "networks/${server.networkId()}/posts", server.tokenFor(server.memberIds()[0]), "{\"text\":\"News\",\"space_id\":$events}")
        val post = "post-${server.postIds().last()}"
        val activity = start(member)
        val row = { shown<NavigationDrawerFragment>(activity.supportFragmentManager)?.viewModel?.state?.value?.collections.orEmpty().flatMap { it.spaces }.firstOrNull { it.id == events } }
        tapDrawerRow(activity, "Events") { row()?.activityIndicatorState == ActivityIndicatorState.Dot }
        val feed = FlexSpace.get(events).feedFeature
        idleUntil { shown<FlexSpaceFragment>(activity.supportFragmentManager)?.spaceId == events && post in feed.remoteLastSeenIds }

        // The stand-in's last seen cards are the space's newest, as the app's (its feed and the drawer's store): the space's mark goes.
        val seen = indicator(server.tokenFor(member))!!
        assertEquals(seen["top_feed_ids"], seen["last_seen_feed_ids"])
        assertEquals(seen["last_seen_feed_ids"].asJsonArray.map { it.asString }, feed.remoteLastSeenIds)
        assertTrue(post in feed.remoteLastSeenIds)
        assertEquals(null, NavigationDrawerViewModel.indicatorStateOf(IndicatorsRepository.indicatorsBySpace[events]!!))

        // Back on the network feed, the drawer opened again has no mark on the row of Events.
        @Suppress("DEPRECATION") activity.onBackPressed()
        tapFeedTitleButton(activity)
        idleUntil { activity.findViewById<DrawerLayout>(R.id.drawer_layout)!!.computeScroll(); activity.isDrawerOpen() && row() != null && row()!!.activityIndicatorState == null }
        assertTrue(activity.isDrawerOpen())
        assertEquals(null, row()!!.activityIndicatorState)
    }

    @Test
    fun aCustomLinkOpensItsAddressAndClosesTheDrawer() {
        val member = server.memberIds()[2]
        val link = get("networks/${server.networkId()}", server.tokenFor(member)).getAsJsonArray("space_links")[0].asJsonObject
        val activity = start(member)
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)!!

        // The link's row is the drawer's last; the member scrolls down to it and taps it.
        tapFeedTitleButton(activity)
        val row = { drawerNodes().firstOrNull { text(it) == link.get("title").asString && it.config.getOrNull(SemanticsActions.OnClick) != null } }
        idleUntil { drawer.computeScroll(); if (activity.isDrawerOpen()) row() ?: drawerNodes().firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.ScrollBy) }?.action?.invoke(0f, 200f); activity.isDrawerOpen() && row() != null }
        tap(row()!!)

        // The address goes to the browser (an outgoing view intent) and the drawer closes.
        var intent: Intent? = null
        idleUntil { drawer.computeScroll(); intent = intent ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null && !activity.isDrawerOpen() }
        assertEquals(Intent.ACTION_VIEW, intent?.action)
        assertEquals(link.get("url").asString, intent!!.dataString)
        assertFalse(activity.isDrawerOpen())
    }

    @Test
    fun theFeedRowOnTheFeedLoadsItAgain() {
        val earlier = server.requests().size
        val activity = start(server.memberIds()[2])
        val feed = openNetworkFeed(activity)
        idleUntil { feed.feedModel.items.isNotEmpty() }
        val loads = { server.requests().count { it.startsWith("GET /spaces/${server.networkId()}/feed") } }
        val before = loads()

        // The network's Feed row while its feed shows: the drawer closes and the feed starts over
        // from its first page (it stayed empty).
        tapDrawerRow(activity, "Feed")
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)!!
        idleUntil { drawer.computeScroll(); loads() > before && feed.feedModel.items.isNotEmpty() && !activity.isDrawerOpen() }
        assertTrue(loads() > before)
        assertTrue(feed.feedModel.items.isNotEmpty())
        assertFalse(activity.isDrawerOpen())
        assertEquals(feed, shown<GlobalFeedFragment>(activity.supportFragmentManager))
        // The drawer fetched each space of its rows once (each arrival fetched again the ones still on their way).
        val spaces = server.requests().drop(earlier).filter { Regex("GET /spaces/\\d+").matches(it) }
        assertEquals(spaces.distinct(), spaces)
    }

    /** The host's drawer starts with its quick create rows; "New space" opens the web app's new-space page of her network, and the drawer closes. */
    @Test
    fun theHostsNewSpaceRowOpensTheNewSpacePage() {
        val activity = start(server.memberIds()[0])
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)!!
        tapFeedTitleButton(activity)
        val row = { drawerNodes().firstOrNull { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(TestTags.QUICK_CREATE_SPACE_NAVIGATION_ITEM) == true && it.config.contains(SemanticsActions.OnClick) } }
        idleUntil { drawer.computeScroll(); activity.isDrawerOpen() && row() != null }
        assertEquals(activity.getString(R.string.category_space_quick_create), drawerNodes().mapNotNull(::text).first())
        tap(row()!!)
        idleUntil { drawer.computeScroll(); shown<WebFragment>(activity.supportFragmentManager)?.view != null && !activity.isDrawerOpen() }
        assertFalse(activity.isDrawerOpen())
        assertEquals("${server.url().trimEnd('/')}/spaces/${server.networkId()}/spaces/new",
            shadowOf(shown<WebFragment>(activity.supportFragmentManager)!!.webViewController.webView).lastLoadedUrl)
    }

    /** The host's "+" on a collection opens the web app's new-space page inside it, and the drawer closes. */
    @Test
    fun theHostsPlusOnACollectionOpensItsNewSpacePage() {
        val host = server.memberIds()[0]
        val collection = get("networks/${server.networkId()}/flex_space_collections", server.tokenFor(host)).getAsJsonArray("items")[0].asJsonObject
        val activity = start(host)
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)!!
        tapFeedTitleButton(activity)
        val plus = { drawerNodes().firstOrNull { text(it) == "+" && it.config.contains(SemanticsActions.OnClick) } }
        idleUntil { drawer.computeScroll(); activity.isDrawerOpen() && plus() != null }
        tap(plus()!!)
        idleUntil { drawer.computeScroll(); shown<WebFragment>(activity.supportFragmentManager)?.view != null && !activity.isDrawerOpen() }
        assertFalse(activity.isDrawerOpen())
        assertEquals("${server.url().trimEnd('/')}/spaces/${server.networkId()}/spaces/new?collection_id=${collection["id"].asLong}",
            shadowOf(shown<WebFragment>(activity.supportFragmentManager)!!.webViewController.webView).lastLoadedUrl)
    }

    /** Opens the network's events list from its own "Events" row (under the Network header, after the space of that name). */
    private fun openNetworkEvents(activity: MainActivity): EventsList {
        openNetworkFeed(activity)
        tapFeedTitleButton(activity)
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)!!
        val rows = { drawerNodes().filter { text(it) == "Events" && it.config.getOrNull(SemanticsActions.OnClick) != null } }
        idleUntil { drawer.computeScroll(); if (activity.isDrawerOpen() && rows().size < 2) drawerNodes().firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.ScrollBy) }?.action?.invoke(0f, 200f); rows().size == 2 }
        tap(rows().last())
        idleUntil { shown<EventsList>(activity.supportFragmentManager)?.instances?.isNotEmpty() == true }
        return shown<EventsList>(activity.supportFragmentManager)!!
    }

    @Test
    fun theNetworksEventsRowOpensTheNetworksEvents() {
        // It opens the network's events list in the main tab (it showed the feed).
        assertEquals(server.networkId(), openNetworkEvents(start(server.memberIds()[2])).spaceId)
        assertTrue(server.requests().any { it.startsWith("GET /spaces/${server.networkId()}/event_instances") })
    }

    @Test
    fun theNetworksEventsListGoesOnThroughSeveralEvents() {
        // Two daily events besides the weekly one: more upcoming occurrences than a page of 20.
        val tomorrow = Instant.now().plus(1, ChronoUnit.DAYS).truncatedTo(ChronoUnit.HOURS)
        server.addEvent(server.memberIds()[0], "Events", "Daily standup", tomorrow, 10, 1)
        server.addEvent(server.memberIds()[0], "General", "Daily walk", tomorrow.plus(2, ChronoUnit.HOURS), 10, 1)
        val member = server.memberIds()[2]
        val upcoming = get("spaces/${server.networkId()}/event_instances?filter=upcoming&per_page=100", server.tokenFor(member))
            .getAsJsonArray("items").map { it.asJsonObject.let { o -> o["event_id"].asLong to o["index"].asInt } }
        assertTrue(upcoming.size > 20)

        // Scrolled to its end, the list goes on: every upcoming occurrence once, in the server's order
        // (the next page skipped the weekly event's occurrences numbered below the cursor).
        val list = openNetworkEvents(start(member))
        views(list.requireView()).first { it.canScrollVertically(1) }.scrollBy(0, 100_000)
        idleUntil { list.instances.size == upcoming.size }
        assertEquals(upcoming, list.instances.map { it.eventId to it.index })
    }
}
