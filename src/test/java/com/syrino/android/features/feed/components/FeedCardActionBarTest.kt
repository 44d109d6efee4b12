package com.syrino.android.features.feed.components

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsNode
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.reactions.data.UserReactionsRepository
import com.syrino.android.features.reactions.screens.EmojiPickerDialog
import com.syrino.android.testing.StandInServerTest
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A member reacts to a post from its card in the feed (react button, then an emoji in the picker):
 * the server holds the member's reaction and the card shows it; picking it again takes it back. A
 * reaction the server held before the app started is the member's too, and picking it takes it back.
 * The card's comment button opens the post's detail screen.
 */
@RunWith(RobolectricTestRunner::class)
class FeedCardActionBarTest : StandInServerTest() {

    /** The clickable Compose node under [view] that shows [text]. */
    private fun node(view: View, text: String): SemanticsNode? = clickable(view) { it == text }

    /** The visible button of the card [row] drawn with [icon]. */
    private fun button(row: View, icon: Int): View = views(row).first {
        it is ImageView && it.visibility == View.VISIBLE && it.drawable != null && shadowOf(it.drawable).createdFromResId == icon
    }

    /** The base emojis of the reactions the server holds from [token]'s member on post [postId]. */
    private fun serverReactions(token: String, postId: Long): List<String> =
        (URL(server.url() + "me/reactions/posts?per_page=100").openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer $token")
            JsonParser.parseString(inputStream.bufferedReader().readText()).asJsonObject.getAsJsonArray("items")
                .map { it.asJsonObject }.filter { it.get("targetable_id").asLong == postId }.map { it.get("base_emoji").asString }
        }

    @OptIn(ExperimentalComposeUiApi::class)
    @Test
    fun aMemberReactsFromTheCardAndItsCommentButtonOpensThePost() {
        val member = server.memberIds()[3]
        val token = server.tokenFor(member)
        val activity = start(member)
        val feed = openNetworkFeed(activity)
        idleUntil { feed.feedModel.items.any { it.javaClass == ArticleCard::class.java } }
        val card = feed.feedModel.items.first {
            it.javaClass == ArticleCard::class.java && (it as ArticleCard).reactingEnabled && it.commentsEnabled
        } as ArticleCard
        val emoji = "\ud83d\udc36"
        assertTrue(emoji !in serverReactions(token, card.postId))

        // The card's row as the feed's list makes it, on screen.
        val adapter = feed.feedComponent.componentAdapter
        val position = adapter.firstDataItemIndex + feed.feedModel.items.indexOf(card)
        val holder = adapter.onCreateViewHolder(FrameLayout(activity), adapter.getItemViewType(position))
        adapter.onBindViewHolder(holder, position)
        activity.findViewById<ViewGroup>(android.R.id.content)!!.addView(holder.itemView)

        // The react button opens the emoji picker; the member picks an emoji.
        button(holder.itemView, R.drawable.ic_add).performClick()
        var picker: EmojiPickerDialog? = null
        idleUntil {
            picker = shown<EmojiPickerDialog>(activity.supportFragmentManager)
            picker?.view?.let { view -> composeRoots(view).forEach { it.measureAndLayoutForTest() }; node(view, emoji) } != null
        }
        tap(node(picker!!.requireView(), emoji)!!)

        // The server holds the member's reaction; the card shows it among the post's reactions.
        idleUntil { emoji in serverReactions(token, card.postId) && node(holder.itemView, "$emoji 1") != null }
        assertTrue(serverReactions(token, card.postId).contains(emoji))
        assertTrue(node(holder.itemView, "$emoji 1") != null)
        assertTrue(shown<EmojiPickerDialog>(activity.supportFragmentManager)?.isAdded != true)

        // The card knows the reaction is the member's: picking the same emoji again takes it back.
        button(holder.itemView, R.drawable.ic_add).performClick()
        idleUntil {
            picker = shown<EmojiPickerDialog>(activity.supportFragmentManager)?.takeIf { it.isAdded }
            picker?.view?.let { view -> composeRoots(view).forEach { it.measureAndLayoutForTest() }; node(view, emoji) } != null
        }
        tap(node(picker!!.requireView(), emoji)!!)
        idleUntil { emoji !in serverReactions(token, card.postId) && node(holder.itemView, "$emoji 1") == null }
        assertTrue(emoji !in serverReactions(token, card.postId))
        assertTrue(node(holder.itemView, "$emoji 1") == null)

        // The member's 👍 the server seeded is known as theirs once the feed loaded: picking it takes it back.
        val seeded = "\ud83d\udc4d"
        assertTrue(seeded in serverReactions(token, card.postId))
        idleUntil { UserReactionsRepository.getReactionsByTypeAndId(TargetableType.POST, card.postId).any { it.baseEmoji == seeded } }
        assertTrue(UserReactionsRepository.getReactionsByTypeAndId(TargetableType.POST, card.postId).any { it.baseEmoji == seeded })
        adapter.onBindViewHolder(holder, position)
        val count = card.reactions.first { it.baseEmoji == seeded }.count
        idleUntil { node(holder.itemView, "$seeded $count") != null }
        button(holder.itemView, R.drawable.ic_add).performClick()
        idleUntil {
            picker = shown<EmojiPickerDialog>(activity.supportFragmentManager)?.takeIf { it.isAdded }
            picker?.view?.let { view -> composeRoots(view).forEach { it.measureAndLayoutForTest() }; node(view, seeded) } != null
        }
        tap(node(picker!!.requireView(), seeded)!!)
        idleUntil { seeded !in serverReactions(token, card.postId) && node(holder.itemView, "$seeded ${count - 1}") != null }
        assertTrue(seeded !in serverReactions(token, card.postId))
        assertTrue(node(holder.itemView, "$seeded ${count - 1}") != null)

        // The comment button opens the post's detail screen.
        button(holder.itemView, R.drawable.ic_comment).performClick()
        idleUntil { shown<PostDetailFragment>(activity.supportFragmentManager)?.isResumed == true }
        assertEquals(card.postId, shown<PostDetailFragment>(activity.supportFragmentManager)!!.currentPostCard().postId)
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Test
    fun aCardsReactionChipFollowsAnotherMembersReaction() {
        val activity = start(server.memberIds()[3])
        val feed = openNetworkFeed(activity)
        idleUntil { feed.feedModel.items.any { it.javaClass == ArticleCard::class.java } && realtimeSubscribed() }
        val card = feed.feedModel.items.first { it.javaClass == ArticleCard::class.java && (it as ArticleCard).reactingEnabled } as ArticleCard
        val row = cardRow(feed, card)
        val emoji = "\ud83d\udc31"

        // Another member reacts through the server's API: the card's chip comes in over the realtime stand-in.
        val post = call("POST", "posts/${card.postId}/reactions?emoji=${URLEncoder.encode(emoji, "UTF-8")}", server.tokenFor(server.memberIds()[0]))
        assertEquals(1, post.getAsJsonArray("reactions").map { it.asJsonObject }.single { it.get("base_emoji").asString == emoji }.get("count").asInt)
        idleUntil { node(row, "$emoji 1") != null }
        assertTrue(node(row, "$emoji 1") != null)
    }

    @Test
    fun aPostTakenBackByItsAuthorLeavesTheFeed() {
        val ids = server.memberIds()
        val feed = openNetworkFeed(start(ids[3]))
        idleUntil { feed.feedModel.items.any { it.javaClass == ArticleCard::class.java } && realtimeSubscribed() }
        val card = feed.feedModel.items.first { it is ArticleCard && it.creator.id != ids[3] && it.creator.id in ids } as ArticleCard
        val adapter = feed.feedComponent.componentAdapter
        val rows = adapter.itemCount

        // Its author takes it back through the server's API: the card leaves the open feed.
        (URL(server.url() + "posts/${card.postId}").openConnection() as HttpURLConnection).run {
            requestMethod = "DELETE"
            setRequestProperty("Authorization", "Bearer ${server.tokenFor(card.creator.id)}")
            assertEquals(204, responseCode)
        }
        idleUntil { card !in feed.feedModel.items && adapter.itemCount == rows - 1 }
        assertEquals(404, (URL(server.url() + "posts/${card.postId}").openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer ${server.tokenFor(ids[3])}")
            responseCode
        })
        assertEquals(rows - 1, adapter.itemCount)
    }
}
