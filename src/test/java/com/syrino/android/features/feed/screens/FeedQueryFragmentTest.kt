package com.syrino.android.features.feed.screens

import android.widget.ImageView
import com.syrino.android.R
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

        views(feed.titleComponent.rootView).first { it is ImageView && shadowOf(it.drawable).createdFromResId == R.drawable.ic_filter_selected }.performClick()
        val row = { name: String -> shown<FeedQueryFragment>(activity.supportFragmentManager)?.view?.let { v -> texts(v).firstOrNull { it.text.toString() == name } } }
        idleUntil { row("Oldest") != null }
        val editor = shown<FeedQueryFragment>(activity.supportFragmentManager)!!
        click(row("Posts")!!)
        click(row("Oldest")!!)
        click(texts(editor.titleComponent.rootView).first { it.text.toString().equals(activity.getString(R.string.feed_query_done_btn), ignoreCase = true) })

        val expected = serverFeed(token, "post_type=article&sort=oldest")
        assertNotEquals(serverFeed(token, "post_type=article"), expected)
        idleUntil { shown<FeedQueryFragment>(activity.supportFragmentManager) == null && feed.feedModel.items.isNotEmpty() }
        assertEquals(expected, feed.feedModel.items.map { it.id })
    }
}
