package com.syrino.android.features.feed.screens

import android.widget.ImageView
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The network feed's filter icon opens the filter and sort editor (`GlobalFeedIconClickHandler` 0,
 * `FeedQueryFragment`); a post type and a sort chosen there, then "Done", reload the feed as the
 * server narrows and orders it (`post_type`, `sort`).
 */
@RunWith(RobolectricTestRunner::class)
class FeedQueryFragmentTest : StandInServerTest() {

    /** The ids of the network feed's first page as the server gives it to [token]'s member for [query]. */
    private fun serverFeed(token: String, query: String): List<String> =
        call("GET", "spaces/${server.networkId()}/feed?per_page=20&$query", token).getAsJsonArray("items").map { it.asJsonObject.get("id").asString }

    /** Opens the editor from [feed]'s filter icon; gives a finder of its rows by label. */
    private fun openEditor(activity: MainActivity, feed: BaseFeedFragment): (String) -> TextView? {
        views(feed.titleComponent.rootView).first { it is ImageView && shadowOf(it.drawable).createdFromResId == R.drawable.ic_filter_selected }.performClick()
        val row = { name: String -> shown<FeedQueryFragment>(activity.supportFragmentManager)?.view?.let { v -> texts(v).firstOrNull { it.text.toString().equals(name, ignoreCase = true) } } }
        idleUntil { row("Oldest") != null }
        return row
    }

    @Test
    fun aPostTypeAndASortChosenInTheEditorReloadTheNetworkFeed() {
        val member = server.memberIds()[3]
        val token = server.tokenFor(member)
        // A new post: the newest activity, so the feed's default sort and "Oldest" differ.
        post(token, "Fresh news")
        val activity = start(member)
        val feed = openNetworkFeed(activity)
        idleUntil { feed.feedModel.items.isNotEmpty() }
        assertTrue(feed.feedModel.items.any { it is EventCard })

        val row = openEditor(activity, feed)
        val editor = shown<FeedQueryFragment>(activity.supportFragmentManager)!!
        click(row("Posts")!!)
        click(row("Oldest")!!)
        click(texts(editor.titleComponent.rootView).first { it.text.toString().equals(activity.getString(R.string.feed_query_done_btn), ignoreCase = true) })

        val expected = serverFeed(token, "post_type=article&sort=oldest")
        assertNotEquals(serverFeed(token, "post_type=article"), expected)
        idleUntil { shown<FeedQueryFragment>(activity.supportFragmentManager) == null && feed.feedModel.items.isNotEmpty() }
        assertEquals(expected, feed.feedModel.items.map { it.id })
    }

    /** "Clear all" puts back no post type and the space's default sort: "Done" then shows the feed as it came. */
    @Test
    fun clearAllInTheEditorPutsTheFeedBack() {
        val member = server.memberIds()[3]
        post(server.tokenFor(member), "Fresh news")
        val activity = start(member)
        val feed = openNetworkFeed(activity)
        idleUntil { feed.feedModel.items.isNotEmpty() }
        val unfiltered = feed.feedModel.items.map { it.id }

        val row = openEditor(activity, feed)
        click(row("Posts")!!)
        click(row("Oldest")!!)
        click(row(activity.getString(R.string.feed_query_clear_all_btn))!!)
        click(row(activity.getString(R.string.feed_query_done_btn))!!)

        idleUntil { shown<FeedQueryFragment>(activity.supportFragmentManager) == null && feed.feedModel.items.isNotEmpty() }
        assertEquals(unfiltered, feed.feedModel.items.map { it.id })
    }
}
