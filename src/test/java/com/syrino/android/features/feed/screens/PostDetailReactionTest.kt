package com.syrino.android.features.feed.screens

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsNode
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.reactions.data.UserReactionsRepository
import com.syrino.android.testing.StandInServerTest
import java.net.HttpURLConnection
import java.net.URLEncoder
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * On a post's detail screen a member reacts to the post with the card's react bar, and to a
 * comment with the comment's react action (taking back the one they gave it before): the server
 * holds both reactions and the screen shows them.
 */
@RunWith(RobolectricTestRunner::class)
@OptIn(ExperimentalComposeUiApi::class)
class PostDetailReactionTest : StandInServerTest() {

    /** The clickable Compose node under [view] that shows [text]. */
    private fun node(view: View, text: String): SemanticsNode? = clickable(view) { it.equals(text, ignoreCase = true) }

    /** [token]'s member's reactions the server holds at [path], as (target id, base emoji). */
    private fun serverReactions(token: String, path: String): List<Pair<Long, String>> =
        (URL(server.url() + path).openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer $token")
            JsonParser.parseString(inputStream.bufferedReader().readText()).asJsonObject.getAsJsonArray("items")
                .map { it.asJsonObject }.map { it.get("targetable_id").asLong to it.get("base_emoji").asString }
        }

    @Test
    fun aMemberReactsToThePostAndToAComment() {
        val member = server.memberIds()[3]
        val token = server.tokenFor(member)
        val activity = start(member)
        val feed = openNetworkFeed(activity)
        idleUntil { feed.feedModel.items.any { it.javaClass == ArticleCard::class.java } }
        val card = feed.feedModel.items.first { it.javaClass == ArticleCard::class.java && (it as ArticleCard).commentsEnabled } as ArticleCard

        // Before, the member gave the post's first comment a thumbs up: the server holds it as theirs.
        val first = (URL(server.url() + "posts/${card.postId}/comments").openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer $token")
            JsonParser.parseString(inputStream.bufferedReader().readText()).asJsonObject.getAsJsonArray("items")[0].asJsonObject.get("id").asLong
        }
        val thumb = "\ud83d\udc4d"
        val seed = URL(server.url() + "spaces/${card.owningSpaceId}/posts/${card.postId}/comments/$first/reactions?emoji=" + URLEncoder.encode(thumb, "UTF-8"))
        assertEquals(200, (seed.openConnection() as HttpURLConnection).run { requestMethod = "POST"; setRequestProperty("Authorization", "Bearer $token"); responseCode })

        // The member opens the post from its card in the feed.
        val cardView = cardRow(feed, card)
        (cardView.getTag(R.id.component_adapter_row) as ArticleComposite).containerComponent.rootView.performClick()
        idleUntil { shown<PostDetailFragment>(activity.supportFragmentManager)?.let { it.isResumed && it.postDetail.items.isNotEmpty() } == true }
        val detail = shown<PostDetailFragment>(activity.supportFragmentManager)!!
        assertEquals(card.postId, detail.currentPostCard().postId)

        // The post on top is the feed's card in detail mode; its react bar opens the emoji picker.
        val list = detail.recyclerAdapter
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        val postHolder = list.onCreateViewHolder(FrameLayout(activity), list.getItemViewType(0))
        list.onBindViewHolder(postHolder, 0)
        val post = postHolder.itemView.getTag(R.id.component_adapter_row) as ArticleComposite
        assertTrue(post.isDetailMode)
        content.addView(postHolder.itemView)
        val react = activity.getString(R.string.react_action)
        idleUntil { node(postHolder.itemView, react) != null }
        tap(node(postHolder.itemView, react)!!)
        val dog = "\ud83d\udc36"
        pick(activity, dog)
        idleUntil { (card.postId to dog) in serverReactions(token, "me/reactions/posts?per_page=100") && node(postHolder.itemView, "$dog 1") != null }
        assertTrue((card.postId to dog) in serverReactions(token, "me/reactions/posts?per_page=100"))
        assertTrue(node(postHolder.itemView, "$dog 1") != null)

        // A comment's react action knows the member's thumbs up on it: picking it takes it back.
        val comment = detail.postDetail.items.filterIsInstance<CommentItem>().first { it.comment.id == first }.comment
        val at = list.findCommentPosition(comment.id)
        val commentHolder = list.onCreateViewHolder(FrameLayout(activity), list.getItemViewType(at))
        list.onBindViewHolder(commentHolder, at)
        val row = commentHolder.itemView.getTag(R.id.component_adapter_row) as CommentComponent
        val commentReactions = "posts/${card.postId}/comments/reactions/me?per_page=100"
        idleUntil { UserReactionsRepository.getReactionsByTypeAndId(TargetableType.COMMENT, first).any { it.baseEmoji == thumb } }
        row.binding().commentReact.performClick()
        pick(activity, thumb)
        idleUntil { (comment.id to thumb) !in serverReactions(token, commentReactions) }

        // And it reacts to the comment.
        val grin = "\ud83d\ude00"
        row.binding().commentReact.performClick()
        pick(activity, grin)
        idleUntil { (comment.id to grin) in serverReactions(token, commentReactions) }
        assertTrue((comment.id to grin) in serverReactions(token, commentReactions))
        idleUntil { row.binding().commentReactions.text.contains("$grin 1") }
        assertTrue(row.binding().commentReactions.text.toString(), row.binding().commentReactions.text.contains("$grin 1"))
    }
}
