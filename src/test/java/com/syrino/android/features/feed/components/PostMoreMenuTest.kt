package com.syrino.android.features.feed.components

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.feed.screens.BaseFeedFragment
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.feed.screens.SavedPostsFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/**
 * A member's own post, from its feed card's more menu ("..."): bookmarking it saves it on the
 * server and the saved posts screen (opened from the confirmation) lists it; removing the bookmark
 * takes it off both. Deleting it (then confirming) deletes it on the server and the card leaves the feed.
 */
@RunWith(RobolectricTestRunner::class)
class PostMoreMenuTest : StandInServerTest() {

    private lateinit var main: MainActivity
    private lateinit var token: String

    private fun click(view: View) = generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

    /** The text [text] on a screen (or dialog) the activity shows now. */
    private fun shownText(text: String): View? =
        all(main.supportFragmentManager).filter { it.isResumed }.mapNotNull { it.view }
            .flatMap { views(it) }.firstOrNull { it is TextView && it.text.toString() == text }

    private fun tap(text: String) {
        idleUntil { shownText(text) != null }
        click(shownText(text) ?: throw AssertionError("\"$text\" is not shown"))
    }

    private fun get(path: String): HttpURLConnection =
        (URL(server.url() + path).openConnection() as HttpURLConnection).apply { setRequestProperty("Authorization", "Bearer $token") }

    /** The ids of the posts the server lists as the member's saved posts. */
    private fun savedOnServer(): List<Long> =
        JsonParser.parseString(get("me/saved_posts?per_page=100").inputStream.bufferedReader().readText()).asJsonObject
            .getAsJsonArray("items").map { it.asJsonObject.getAsJsonObject("post").get("id").asLong }

    /** The network feed, with the card of one of the member's own articles; opens that card's more menu. */
    private fun openMenuOfOwnPost(): Pair<BaseFeedFragment, ArticleCard> {
        val member = server.memberIds()[2]
        token = server.tokenFor(member)
        signIn(member)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity = main
        idleUntil { FragmentNavigator.isMainFragmentShowing() }
        idleUntil { shown<BaseFeedFragment>(main.supportFragmentManager)?.isResumed == true }
        val feed = shown<BaseFeedFragment>(main.supportFragmentManager)!!
        idleUntil { feed.feedModel.items.any { it is ArticleCard && it.isCurrentUserPost } }
        val card = feed.feedModel.items.first { it is ArticleCard && it.isCurrentUserPost } as ArticleCard
        openMenu(feed, card)
        return feed to card
    }

    /** Taps the more button of [card]'s row as the feed's list makes it. */
    private fun openMenu(feed: BaseFeedFragment, card: ArticleCard) {
        val adapter = feed.feedComponent.componentAdapter
        val position = adapter.firstDataItemIndex + feed.feedModel.items.indexOf(card)
        val holder = adapter.onCreateViewHolder(FrameLayout(main), adapter.getItemViewType(position))
        adapter.onBindViewHolder(holder, position)
        main.findViewById<ViewGroup>(android.R.id.content)!!.addView(holder.itemView)
        views(holder.itemView).first {
            it is ImageView && it.visibility == View.VISIBLE && it.drawable != null && shadowOf(it.drawable).createdFromResId == R.drawable.ic_more_vert
        }.performClick()
    }

    @Test
    fun aMemberBookmarksHerPostAndFindsItInHerSavedPosts() {
        val (_, card) = openMenuOfOwnPost()
        assertTrue(card.postId !in savedOnServer())
        tap(main.getString(R.string.bookmark_type))

        // The server keeps it among her saved posts; the confirmation opens her saved posts, which list it.
        idleUntil { card.postId in savedOnServer() && ToastUtil.popupWindow != null }
        assertTrue(card.postId in savedOnServer())
        (ToastUtil.popupWindow ?: throw AssertionError("no confirmation shown")).contentView.performClick()
        idleUntil { shown<SavedPostsFragment>(main.supportFragmentManager)?.feedModel?.items?.any { it is ArticleCard && it.postId == card.postId } == true }
        val saved = shown<SavedPostsFragment>(main.supportFragmentManager)!!
        assertTrue(saved.feedModel.items.any { it is ArticleCard && it.postId == card.postId })

        // The menu now offers to remove the bookmark, which takes the post off the server's list and the screen.
        // Back on the main screen, whose tabs are made again: the network feed lists the post again.
        main.onBackPressed()
        val again = { shown<GlobalFeedFragment>(main.supportFragmentManager)?.takeIf { it.isResumed }?.let { f -> f.feedModel.items.firstOrNull { it is ArticleCard && it.postId == card.postId }?.let { f to it as ArticleCard } } }
        idleUntil { again() != null }
        openMenu(again()!!.first, again()!!.second)
        tap(main.getString(R.string.remove_bookmarks))
        idleUntil { card.postId !in savedOnServer() && saved.feedModel.items.none { it is ArticleCard && it.postId == card.postId } }
        assertTrue(card.postId !in savedOnServer())
        assertTrue(saved.feedModel.items.none { it is ArticleCard && it.postId == card.postId })
    }

    @Test
    fun aMemberDeletesHerPostAndItLeavesTheFeed() {
        val (feed, card) = openMenuOfOwnPost()
        assertEquals(200, get("posts/${card.postId}").responseCode)
        tap(main.getString(R.string.delete_type))
        tap(main.getString(R.string.button_delete))

        idleUntil { get("posts/${card.postId}").responseCode == 404 && feed.feedModel.items.none { it is ArticleCard && it.postId == card.postId } }
        assertEquals(404, get("posts/${card.postId}").responseCode)
        assertTrue(feed.feedModel.items.none { it is ArticleCard && it.postId == card.postId })
    }
}
