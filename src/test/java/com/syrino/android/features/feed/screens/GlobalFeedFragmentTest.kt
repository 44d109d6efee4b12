package com.syrino.android.features.feed.screens

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.testing.StandInServerTest
import com.syrino.android.ui.views.StickyToastView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.URL

/**
 * A host goes live while the app is in the background: when it comes back, the network feed's badge
 * says how many spaces are live once the main screen has fetched them again (`GlobalLiveSpacesEvent`,
 * heard by `GlobalFeedLiveSpacesListener`). The feed shows its first page of posts, and scrolling
 * down to its end loads the next ones; pulling it down from its top fetches it again with the newest posts.
 * In the phone's dark mode the screen is dark and each card's texts read on the card; in either mode its story line
 * and its react, comment and more icons show.
 */
@RunWith(RobolectricTestRunner::class)
class GlobalFeedFragmentTest : StandInServerTest() {

    @Test
    fun theNetworkFeedsBadgeCountsTheLiveSpacesWhenTheAppComesBack() {
        val eva = server.memberIds()[4]
        val activity = start(eva)
        val feed = openNetworkFeed(activity)
        val badge = { views(feed.requireView()).filterIsInstance<StickyToastView>().firstOrNull { it.visibility == View.VISIBLE } }
        // Nothing is live: no badge.
        var frames = 0
        idleUntil { ++frames > 20 }
        assertNull(badge())

        // A host goes live while the app is in the background; when it comes back, the badge counts the live spaces.
        server.goLive(server.memberIds()[0], "Events", "Evening run")
        leaveAndComeBack()
        val live = JsonParser.parseString(URL(server.url() + "networks/${server.networkId()}/live_spaces").openConnection()
            .apply { setRequestProperty("Authorization", "Bearer ${server.tokenFor(eva)}") }
            .getInputStream().bufferedReader().use { it.readText() }).asJsonObject.getAsJsonArray("items").size()
        idleUntil { badge() != null }
        assertEquals(activity.resources.getQuantityString(R.plurals.s5_live_spaces_on_air, live, live), badge()!!.title)
    }

    @Test
    fun scrollingDownLoadsTheNextPages() {
        val member = server.memberIds()[2]
        val token = server.tokenFor(member)
        repeat(25) { post(token, "Filler $it") }
        val all = call("GET", "spaces/${server.networkId()}/feed?per_page=100", token).getAsJsonArray("items").size()

        val feed = openNetworkFeed(start(member))
        idleUntil { feed.feedModel.items.isNotEmpty() }
        assertEquals(20, feed.feedModel.items.size)
        idleUntil { feed.feedComponent.recycler.scrollBy(0, 5000); feed.feedModel.items.size == all }
        assertEquals(all, feed.feedModel.items.size)
    }

    @Test
    fun pullingTheFeedDownShowsTheNewPosts() {
        val member = server.memberIds()[2]
        val feed = openNetworkFeed(start(member))
        idleUntil { feed.feedModel.items.isNotEmpty() }
        val id = post(server.tokenFor(server.memberIds()[1]), "Just posted by Ben")
        assertFalse(feed.feedModel.items.any { it.id == "post-$id" })

        // The member pulls the list down from its top: the spinner turns, the first page comes
        // again with the new post, and the spinner stops.
        val pull = views(feed.requireView()).filterIsInstance<SwipeRefreshLayout>().first()
        idleUntil { pull.height > 0 }
        val time = SystemClock.uptimeMillis()
        pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        (1..20).forEach { pull.dispatchTouchEvent(MotionEvent.obtain(time, time + it * 10, MotionEvent.ACTION_MOVE, 100f, 100f + it * 60f, 0)) }
        pull.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_UP, 100f, 1300f, 0))
        // Robolectric draws no frames, and the spinner's slide into place (whose end asks for the
        // refresh) runs as the spinner is drawn at a frame's time: each frame draws it here.
        val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        val drawChild = ViewGroup::class.java.getDeclaredMethod("drawChild", Canvas::class.java, View::class.java, Long::class.java).apply { isAccessible = true }
        idleUntil { (0 until pull.childCount).forEach { drawChild(pull, canvas, pull.getChildAt(it), SystemClock.uptimeMillis()) }; feed.feedModel.items.any { it.id == "post-$id" } && !pull.isRefreshing }
        assertTrue(feed.feedModel.items.any { it.id == "post-$id" })
        assertFalse(pull.isRefreshing)
    }

    @Test
    @Config(qualifiers = "night")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theFeedsCardsReadInNightMode() {
        val host = server.memberIds()[0]
        call("POST", "networks/${server.networkId()}/posts", server.tokenFor(host), """{"text":"Picnic plans\nBring something.","link":"https://example.com/spring-picnic-guide"}""")
        val activity = start(server.memberIds()[4])
        val feed = openNetworkFeed(activity)
        idleUntil { feed.feedModel.items.size > 5 }
        val screen = TypedValue().also { activity.theme.resolveAttribute(android.R.attr.colorBackground, it, true) }.data
        assertTrue(ColorUtils.calculateLuminance(screen) < 0.1)
        assertEachCardReads(feed, screen)
    }

    /** In light mode too: each card's story line and its react, comment and more icons show on the card. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theFeedsCardsReadInLightMode() {
        val activity = start(server.memberIds()[4])
        val feed = openNetworkFeed(activity)
        idleUntil { feed.feedModel.items.size > 5 }
        assertEachCardReads(feed, TypedValue().also { activity.theme.resolveAttribute(android.R.attr.colorBackground, it, true) }.data)
    }

    /**
     * Each card (a link post, the poll, the event, plain posts, the photo) drawn on the [screen]'s colour: every text and
     * action icon stands out from the colour most of its box shows, what it is drawn on.
     */
    private fun assertEachCardReads(feed: BaseFeedFragment, screen: Int) {
        val icons = setOf(R.drawable.ic_add, R.drawable.ic_comment, R.drawable.ic_more_vert)
        feed.feedModel.items.forEach { card ->
            val row = cardRow(feed, card)
            idleUntil { row.height > 0 }
            // As tall as its content, as the feed's list measures a row (a card's container fills the height it is given).
            row.measure(MeasureSpec.makeMeasureSpec(row.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            row.layout(row.left, row.top, row.right, row.top + row.measuredHeight)
            val shown = views(row).filter { it.isShown && (it is TextView && it.text.isNotBlank() || it is ImageView && it.drawable != null && shadowOf(it.drawable).createdFromResId in icons) }
            // Its story line ("Ben Okafor posted 1 minute ago") shows, a poll's and an event's too.
            val story = HtmlUtil.stripHtml((card as PostCard).storyText)
            assertTrue("${card.javaClass.simpleName}: $story", shown.any { it is TextView && it.text.toString() == story })
            contrasts(row, screen, shown).forEach { (item, contrast) ->
                assertTrue("${card.javaClass.simpleName} ${(item as? TextView)?.text ?: "icon"}: $contrast", contrast >= 3.0)
            }
        }
    }
}
