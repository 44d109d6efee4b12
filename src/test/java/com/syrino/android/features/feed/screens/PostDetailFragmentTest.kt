package com.syrino.android.features.feed.screens

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.inputmethod.EditorInfo
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.graphics.ColorUtils
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.detail.comments.components.CommentReplyComponent
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.features.detail.data.CommentPagerItem
import com.syrino.android.features.detail.data.CommentReplyItem
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.components.polls.PollMultipleChoiceComposite
import com.syrino.android.features.feed.models.PollMultipleChoiceCard
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.dialogs.SmallDialogFragment
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.abs
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import com.syrino.android.testing.StandInServerTest
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A member opens a post from the network feed and comments on it in the detail screen's composer
 * (typing "@" lists members to mention),
 * replies to the comment and edits it, and comments on the post again with its Comment button;
 * she deletes a comment of hers from its long-press menu (the post counts one less) and shares
 * a comment's link, which opens the post with it; she replies
 * in a comment's thread from its reply row and to a reply, and deletes a reply (its comment counts
 * one reply less); more comments and replies load from their "more" rows. A vote on a poll's detail screen shows the
 * options' shares there. */
@RunWith(RobolectricTestRunner::class)
class PostDetailFragmentTest : StandInServerTest() {

    /** The comments of post [postId] (the replies to [replyTo]) the server holds, as (author id, text). */
    private fun serverComments(postId: Long, token: String, replyTo: Long = 0): List<Pair<Long, String>> {
        val query = if (replyTo > 0) "?reply_to_id=$replyTo" else ""
        val connection = URL(server.url() + "posts/$postId/comments$query").openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer $token")
        val body = connection.inputStream.bufferedReader().use { it.readText() }
        val json = JsonParser.parseString(body).asJsonObject
        val items = json.getAsJsonArray("items")
        return items.map { it.asJsonObject }.map { it.getAsJsonObject("user").get("id").asLong to it.get("text").asString }
    }

    /** The list's row of the comment at adapter position [at], made and bound by the detail screen's adapter. */
    private fun commentRowAt(detail: PostDetailFragment, at: Int): View {
        val list = detail.recyclerAdapter
        val holder = list.onCreateViewHolder(FrameLayout(detail.requireActivity()), list.getItemViewType(at))
        list.onBindViewHolder(holder, at)
        return (holder.itemView.getTag(R.id.component_adapter_row) as BaseComponent<*, *>).rootView
    }

    /** Opens the network feed's first article that takes comments, from its card's box; that card and the detail screen. */
    private fun openCommentablePost(activity: MainActivity): Pair<PostCard, PostDetailFragment> {
        val feed = openNetworkFeed(activity)
        idleUntil { feed.feedModel.items.any { it.javaClass == ArticleCard::class.java } }
        val card = feed.feedModel.items.first { it.javaClass == ArticleCard::class.java && (it as PostCard).commentsEnabled } as PostCard
        // The feed's adapter makes and binds the post's card; the member taps its box.
        rowComponent<ArticleComposite>(feed, card).containerComponent.rootView.performClick()
        idleUntil { shown<PostDetailFragment>(activity.supportFragmentManager)?.let { it.isResumed && it.postDetail.items.isNotEmpty() } == true }
        return card to shown<PostDetailFragment>(activity.supportFragmentManager)!!
    }

    /** A post whose header is a video (the server's hook) shows its picture with a play icon on the post's screen; a tap plays it. */
    @Test
    fun aPostsHeaderVideoPlaysFromItsScreen() {
        val id = call("POST", "networks/${server.networkId()}/posts", server.tokenFor(server.memberIds()[0]), """{"title":"Harbour tour","text":"Watch it"}""").get("id").asLong
        server.addPostVideo(id, "tour.mp4", ByteArray(64))
        val activity = start(server.memberIds()[3])
        val feed = openNetworkFeed(activity)
        idleUntil { feed.feedModel.items.any { (it as? PostCard)?.postId == id } }
        rowComponent<ArticleComposite>(feed, feed.feedModel.items.first { (it as? PostCard)?.postId == id }).containerComponent.rootView.performClick()
        val play = { shown<PostDetailFragment>(activity.supportFragmentManager)?.view?.let { views(it) }?.firstOrNull { it.id == R.id.icon && it.isShown } }
        idleUntil { play() != null }
        click(play()!!)
        idleUntil { shown<VideoDialog>(activity.supportFragmentManager)?.isResumed == true }
        val source = shown<VideoDialog>(activity.supportFragmentManager)!!.requireArguments().getSerializable("video_source") as VideoSource
        assertTrue(source.url.startsWith(server.url()) && source.url.endsWith("/tour.mp4"))
    }

    /** The comment bar's photo button picks an image; it is uploaded, goes with the comment, and the comment's row and the server show it. */
    @Test
    fun aPhotoPickedInTheCommentBarGoesWithTheComment() {
        val member = server.memberIds()[3]
        val activity = start(member)
        val (card, detail) = openCommentablePost(activity)
        val bar = detail.getComposerBar().binding
        assertTrue(bar.attachButton.performClick())
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val photo = java.io.File(activity.cacheDir, "summit.png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        idleUntil { detail.getDraft().newAsset().id >= 0 }
        assertEquals(View.VISIBLE, bar.attachmentContainer.visibility)

        val text = "The view from the top"
        bar.inputField.setText(text)
        bar.inputField.onEditorAction(EditorInfo.IME_ACTION_SEND)
        idleUntil { !detail.pendingRequest && detail.postDetail.items.any { it is CommentItem && it.comment.text == text } }
        val saved = detail.postDetail.items.filterIsInstance<CommentItem>().first { it.comment.text == text }.comment
        val image = call("GET", "posts/${card.postId}/comments", server.tokenFor(member)).getAsJsonArray("items")
            .map { it.asJsonObject }.first { it.get("id").asLong == saved.id }.get("image_url").asString
        assertTrue(image, Regex(".*/assets/\\d+/summit\\.png").matches(image))
        assertArrayEquals(photo.readBytes(), URL(image).readBytes())
        val row = commentRowAt(detail, detail.recyclerAdapter.findCommentPosition(saved.id))
        assertEquals(View.VISIBLE, row.findViewById<ImageView>(R.id.commentImage)!!.visibility)
    }

    @Test
    fun aMemberDeletesHerCommentFromItsLongPressMenu() {
        val member = server.memberIds()[3]
        val token = server.tokenFor(member)
        val activity = start(member)
        val (card, detail) = openCommentablePost(activity)
        val text = "Wrong thread, sorry"
        val input = detail.getComposerBar().binding.inputField
        input.setText(text)
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        idleUntil { !detail.pendingRequest && detail.postDetail.items.any { it is CommentItem && it.comment.text == text } }
        assertTrue(serverComments(card.postId, token).contains(member to text))

        // She long-presses her comment's row; its menu offers Delete and no Report; she taps Delete.
        val saved = detail.postDetail.items.filterIsInstance<CommentItem>().first { it.comment.text == text }.comment
        assertTrue(commentRowAt(detail, detail.recyclerAdapter.findCommentPosition(saved.id)).performLongClick())
        idleUntil { shown<SmallDialogFragment>(activity.supportFragmentManager)?.view != null }
        val menu = texts(shown<SmallDialogFragment>(activity.supportFragmentManager)!!.requireView())
        assertTrue(menu.map { it.text }.toString(), menu.none { it.text.toString() == activity.getString(R.string.button_report) })
        val delete = menu.first { it.text.toString() == activity.getString(R.string.button_delete) }
        val count = detail.currentPostCard().commentCount
        click(delete)

        // The server no longer holds it, no row of the list shows it and the post counts one comment less.
        idleUntil { serverComments(card.postId, token).none { it.second == text } }
        assertTrue(serverComments(card.postId, token).none { it.second == text })
        idleUntil { detail.postDetail.items.none { it is CommentItem && it.comment.id == saved.id } }
        assertEquals(count - 1, detail.currentPostCard().commentCount)
        val list = detail.recyclerAdapter
        val rows = (0 until list.itemCount).filter { list.getItem(it) is CommentItem }.map { commentRowAt(detail, it) }
        assertTrue(rows.none { row -> texts(row).any { it.text.contains(text) } })
    }

    @Test
    fun aCommentSentFromTheComposerShowsUnderThePost() {
        val member = server.memberIds()[3]
        val token = server.tokenFor(member)
        val activity = start(member)
        val (card, detail) = openCommentablePost(activity)
        assertEquals(card.postId, detail.currentPostCard().postId)
        val commentsBefore = detail.currentPostCard().commentCount
        val serverBefore = serverComments(card.postId, token).size

        // The member writes two lines in the composer and sends with the keyboard's send key; the comment's HTML breaks the line.
        val typed = "See you all on Saturday\nat noon"
        val text = typed.replace("\n", "<br>")
        val input = detail.getComposerBar().binding.inputField
        input.setText(typed)
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        idleUntil { !detail.pendingRequest && detail.postDetail.items.any { it is CommentItem && it.comment.text == text } }

        // The list shows it as a comment of the member, in two lines; the composer is empty again.
        val saved = detail.postDetail.items.filterIsInstance<CommentItem>().first { it.comment.text == text }.comment
        assertEquals(member, saved.creator.id)
        val commentRow = commentRowAt(detail, detail.recyclerAdapter.findCommentPosition(saved.id))
        assertTrue(texts(commentRow).toString(), texts(commentRow).any { it.text.toString() == typed })
        assertEquals("", input.text.toString())

        // The post counts it, and the server holds it as the member's comment on the post.
        assertEquals(commentsBefore + 1, detail.currentPostCard().commentCount)
        val onServer = serverComments(card.postId, token)
        assertEquals(serverBefore + 1, onServer.size)
        assertTrue(onServer.contains(member to text))

        // A reply to it (its row's reply action) goes into its thread, not onto the post.
        detail.startReply(saved)
        val reply = "Count me in"
        input.setText(reply)
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        idleUntil { !detail.pendingRequest && serverComments(card.postId, token, saved.id).isNotEmpty() }
        assertEquals(listOf(member to reply), serverComments(card.postId, token, saved.id))
        assertEquals(onServer, serverComments(card.postId, token))

        // Editing it (its menu's edit action) shows it in the composer as typed and changes its text; no new comment is made.
        detail.editComment(saved)
        assertEquals(typed, input.text.toString())
        input.text!!.append(" & Sunday")
        val edited = "$text &amp; Sunday"
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        idleUntil { !detail.pendingRequest && detail.postDetail.items.any { it is CommentItem && it.comment.text == edited } }
        assertEquals(onServer.map { if (it == member to text) member to edited else it }, serverComments(card.postId, token))
        assertEquals(commentsBefore + 2, detail.currentPostCard().commentCount)

        // A reply started, then the Comment button of the post on top: the comment goes onto the post.
        val list0 = detail.recyclerAdapter
        val postHolder = list0.onCreateViewHolder(FrameLayout(activity), list0.getItemViewType(0))
        list0.onBindViewHolder(postHolder, 0)
        activity.findViewById<ViewGroup>(android.R.id.content)!!.addView(postHolder.itemView)
        val label = activity.getString(R.string.comment)
        fun commentButton() = clickable(postHolder.itemView) { it == label }
        idleUntil { commentButton() != null }
        detail.startReply(saved)
        tap(commentButton()!!)
        val onPost = "Who brings the ball?"
        input.setText(onPost)
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        idleUntil { !detail.pendingRequest }
        assertTrue(serverComments(card.postId, token).contains(member to onPost))
        assertEquals(listOf(member to reply), serverComments(card.postId, token, saved.id))
    }

    @Test
    fun aMemberRepliesInACommentsThread() {
        val member = server.memberIds()[3]
        val token = server.tokenFor(member)
        val activity = start(member)
        val (card, detail) = openCommentablePost(activity)
        val list = detail.recyclerAdapter
        // A tap on the reply count of a comment with replies opens its thread, which ends with a reply row.
        val parent = detail.postDetail.items.filterIsInstance<CommentItem>().first { it.comment.replyCount > 0 }.comment
        commentRowAt(detail, list.findCommentPosition(parent.id)).findViewById<View>(R.id.commentReplyCount)!!.performClick()
        fun replyRow() = (0 until list.itemCount).firstOrNull { (list.getItem(it) as? CommentReplyItem)?.targetCommentId == parent.id }
        idleUntil { replyRow() != null }
        val seeded = detail.postDetail.items.filterIsInstance<CommentItem>().first { it.comment.parentId == parent.id }.comment

        // The reply row (the member's avatar and "reply") starts a reply in the thread.
        val row = commentRowAt(detail, replyRow()!!)
        assertTrue(row.getTag(R.id.component_adapter_row) is CommentReplyComponent)
        // Laid out on a phone's width, its label shows and reads on its box over the white screen, as the post's own reply row's (the last) does.
        for (reply in listOf(row, commentRowAt(detail, list.itemCount - 1))) {
            reply.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            reply.layout(0, 0, 720, reply.measuredHeight)
            val label = reply.findViewById<TextView>(R.id.replyText)!!
            val box = ColorUtils.compositeColors((label.background as ColorDrawable).color, Color.WHITE)
            assertTrue(label.right <= 720 && abs(Color.luminance(label.currentTextColor) - Color.luminance(box)) > 0.5f)
        }
        row.performClick()
        val input = detail.getComposerBar().binding.inputField
        fun send(text: String) {
            input.setText(text)
            input.onEditorAction(EditorInfo.IME_ACTION_SEND)
            idleUntil { !detail.pendingRequest && detail.postDetail.items.any { it is CommentItem && it.comment.text == text } }
        }
        send("Agreed!")
        // A tap on a reply's row replies to it, in the same thread.
        commentRowAt(detail, list.findCommentPosition(seeded.id)).performClick()
        send("Same here")

        // The server holds both as replies to the comment; the list shows them under it, before its reply row.
        assertEquals(listOf(member to "Agreed!", member to "Same here"), serverComments(card.postId, token, parent.id).takeLast(2))
        val rows = detail.postDetail.items
        val thread = rows.subList(list.findCommentPosition(parent.id), replyRow()!! - 1).map { (it as CommentItem).comment.text }
        assertEquals(listOf(seeded.text, "Agreed!", "Same here"), thread.takeLast(3))

        // She deletes "Same here" from its long-press menu: the comment's reply count shows one less.
        val replies = parent.replyCount
        val mine = rows.filterIsInstance<CommentItem>().first { it.comment.text == "Same here" }.comment
        assertTrue(commentRowAt(detail, list.findCommentPosition(mine.id)).performLongClick())
        idleUntil { shown<SmallDialogFragment>(activity.supportFragmentManager)?.view != null }
        click(texts(shown<SmallDialogFragment>(activity.supportFragmentManager)!!.requireView()).first { it.text.toString() == activity.getString(R.string.button_delete) })
        idleUntil { detail.postDetail.items.none { it is CommentItem && it.comment.id == mine.id } }
        val shownCount = commentRowAt(detail, list.findCommentPosition(parent.id)).findViewById<TextView>(R.id.commentReplyCount)!!.text.toString()
        assertEquals(activity.resources.getQuantityString(R.plurals.count_replies, replies - 1, replies - 1), shownCount)
    }

    @Test
    fun typingAtInACommentListsMembersAndTheOnePickedIsMentioned() {
        val member = server.memberIds()[3]
        val ben = server.memberIds()[1]
        val activity = start(member)
        val (card, detail) = openCommentablePost(activity)
        // She types "@Be" in the composer: the space's members named so show above it.
        val bar = detail.getComposerBar().binding
        bar.inputField.text!!.insert(0, "@Be")
        idleUntil { detail.mentions.itemCount > 0 && bar.suggestionsRecycler.isShown }
        val holder = detail.mentions.onCreateViewHolder(bar.suggestionsRecycler, 0)
        detail.mentions.onBindViewHolder(holder, 0)
        assertEquals("Ben Okafor", holder.name.text.toString())

        // She taps Ben and sends at once: his name replaces "@Be", the list hides, the comment mentions him.
        holder.row.performClick()
        assertEquals("Ben Okafor", bar.inputField.text.toString().trim())
        assertFalse(bar.suggestionsRecycler.isShown)
        bar.inputField.onEditorAction(EditorInfo.IME_ACTION_SEND)
        idleUntil { !detail.pendingRequest && detail.postDetail.items.any { it is CommentItem && it.comment.text.contains("Ben Okafor") } }
        val sent = serverComments(card.postId, server.tokenFor(member)).last { it.first == member }.second
        assertTrue(sent, sent.startsWith("<a href=\"mention://$ben\">Ben Okafor</a>"))
        // Edited, the comment shows in the composer with its mention as it went.
        detail.editComment(detail.postDetail.items.filterIsInstance<CommentItem>().last { it.comment.text == sent }.comment)
        assertEquals(sent, bar.inputField.textWithMentionAnchors)
    }

    @Test
    fun aSharedCommentsLinkOpensItsPostAtTheComment() {
        val member = server.memberIds()[3]
        val activity = start(member)
        val (card, detail) = openCommentablePost(activity)
        val comment = detail.postDetail.items.filterIsInstance<CommentItem>().last { it.comment.isParent }.comment
        // Its long-press menu's Share warns (the space is not explorable); Share there hands its link to the chooser.
        assertTrue(commentRowAt(detail, detail.recyclerAdapter.findCommentPosition(comment.id)).performLongClick())
        idleUntil { shown<SmallDialogFragment>(activity.supportFragmentManager)?.view != null }
        val menu = shown<SmallDialogFragment>(activity.supportFragmentManager)!!
        click(texts(menu.requireView()).first { it.text.toString() == activity.getString(R.string.button_share) })
        idleUntil { shown<SmallDialogFragment>(activity.supportFragmentManager).let { it != null && it != menu && it.view != null } }
        click(texts(shown<SmallDialogFragment>(activity.supportFragmentManager)!!.requireView()).last { it.text.toString() == activity.getString(R.string.button_share) })
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val link = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(link, link.endsWith("/posts/${card.postId}?comment_id=${comment.id}"))

        // The link, opened as the system hands the app a link, shows the post with that comment.
        controller.pause().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link))).resume()
        idleUntil { shown<PostDetailFragment>(activity.supportFragmentManager).let { it != detail && it?.isResumed == true && it.postDetail.items.isNotEmpty() } }
        val opened = shown<PostDetailFragment>(activity.supportFragmentManager)!!
        assertEquals(card.postId, opened.currentPostCard().postId)
        assertTrue(opened.postDetail.items.any { it is CommentItem && it.comment.id == comment.id })
        // Once its comments are in, it scrolls to that comment, once (PostDetailActionRunner 3, PostDetailTaskRunnable 1).
        idleUntil { opened.pendingCommentId == -1L }
    }

    @Test
    fun moreCommentsAndRepliesLoadFromTheirMoreRows() {
        val member = server.memberIds()[3]
        val token = server.tokenFor(member)
        // A post with more comments than a page holds (20), and a comment of it with more replies than that.
        val postId = server.postIds().first()
        val parentId = call("GET", "posts/$postId/comments", token).getAsJsonArray("items").first().asJsonObject.get("id").asLong
        repeat(21) {
            call("POST", "posts/$postId/comments", token, """{"text": "Lap ${it + 1}"}""")
            call("POST", "posts/$postId/comments", token, """{"text": "Split ${it + 1}", "reply_to_id": $parentId}""")
        }
        val roots = call("GET", "posts/$postId/comments?per_page=100", token).get("total_count").asInt
        val replies = call("GET", "posts/$postId/comments?reply_to_id=$parentId&per_page=100", token).get("total_count").asInt
        val (card, detail) = openCommentablePost(start(member))
        assertEquals(postId, card.postId)
        val list = detail.recyclerAdapter
        fun pagerAt(thread: Long) = (0 until list.itemCount).firstOrNull { (list.getItem(it) as? CommentPagerItem)?.parentId == thread }
        fun loaded(thread: Long) = detail.postDetail.items.count { it is CommentItem && it.comment.parentId == thread }
        // A "more" row's label reads on its box over the white screen, and its badge's count on the badge.
        fun assertReads(row: View) {
            val box = ColorUtils.compositeColors((row.findViewById<View>(R.id.pagerLayout)!!.background as ColorDrawable).color, Color.WHITE)
            val label = row.findViewById<TextView>(R.id.pagerText)!!
            val badge = row.findViewById<TextView>(R.id.pagerBadge)!!
            val pill = ColorUtils.compositeColors((badge.background as ColorDrawable).color, box)
            assertTrue(abs(Color.luminance(label.currentTextColor) - Color.luminance(box)) > 0.5f)
            assertTrue(abs(Color.luminance(badge.currentTextColor) - Color.luminance(pill)) > 0.5f)
        }

        // The first page shows 20 comments; the "more comments" row counts the others and loads them.
        assertEquals(20, loaded(-1))
        val more = commentRowAt(detail, pagerAt(0)!!)
        assertEquals("${roots - 20}", more.findViewById<TextView>(R.id.pagerBadge)!!.text.toString())
        assertReads(more)
        more.performClick()
        idleUntil { pagerAt(0) == null }
        assertEquals(roots, loaded(-1))

        // The comment's thread opens with 20 replies; its "more replies" row loads the others.
        commentRowAt(detail, list.findCommentPosition(parentId)).findViewById<View>(R.id.commentReplyCount)!!.performClick()
        idleUntil { pagerAt(parentId) != null }
        assertEquals(20, loaded(parentId))
        val moreReplies = commentRowAt(detail, pagerAt(parentId)!!)
        assertEquals("${replies - 20}", moreReplies.findViewById<TextView>(R.id.pagerBadge)!!.text.toString())
        assertReads(moreReplies)
        moreReplies.performClick()
        idleUntil { pagerAt(parentId) == null }
        assertEquals(replies, loaded(parentId))
    }

    @Test
    fun aVoteOnThePostsDetailScreenShowsTheShares() {
        val voter = server.memberIds()[2]
        val activity = start(voter)
        val feed = openNetworkFeed(activity)
        val card = firstCard<PollMultipleChoiceCard>(feed)
        assertFalse(User.current().hasAnsweredPoll(card.postId))

        // The card's comment button opens the post's detail screen, whose list draws the poll on top.
        views(cardRow(feed, card)).first {
            it is ImageView && it.visibility == View.VISIBLE && it.drawable != null && shadowOf(it.drawable).createdFromResId == R.drawable.ic_comment
        }.performClick()
        idleUntil { shown<PostDetailFragment>(activity.supportFragmentManager)?.isResumed == true }
        val list = shown<PostDetailFragment>(activity.supportFragmentManager)!!.recyclerAdapter
        val holder = list.onCreateViewHolder(FrameLayout(activity), list.getItemViewType(0))
        list.onBindViewHolder(holder, 0)
        val composite = holder.itemView.getTag(R.id.component_adapter_row) as PollMultipleChoiceComposite
        assertTrue(composite.isDetailMode)

        // She votes Tuesday there: the server counts it and the detail screen's poll shows each option's share.
        texts(composite.rootView).first { it.text == "Tuesday" }.performClick()
        idleUntil { User.current().hasAnsweredPoll(card.postId) && !composite.pollComponent.model.isBusy }
        assertEquals("tue", call("GET", "posts/${card.postId}", server.tokenFor(voter)).getAsJsonObject("answer").getAsJsonObject("choice").get("id").asString)
        val rows = texts(composite.pollComponent.rootView).map { it.text.toString() }
        assertTrue(rows.toString(), rows.size == 3 && rows.all { it.endsWith("%") })
    }
}
