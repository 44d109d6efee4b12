package com.syrino.android.features.feed.screens

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.testing.StandInServerTest
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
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
import org.robolectric.shadows.ShadowToast

/**
 * A member opens an app link to a post the server doesn't have and sees the error; the next link,
 * to a post the server has, still opens that post. A link to a comment, on any page, marks that comment a while.
 * In the phone's dark mode a comment and the field to write one read.
 */
@RunWith(RobolectricTestRunner::class)
class PostDetailDeepLinkTest : StandInServerTest() {

    private fun status(path: String, token: String): Int =
        (URL(server.url() + path).openConnection() as HttpURLConnection)
            .apply { setRequestProperty("Authorization", "Bearer $token") }.responseCode

    @Test
    fun aFailedLinkDoesNotBlockTheNextOne() {
        val member = server.memberIds()[0]
        val token = server.tokenFor(member)
        val existing = post(server.tokenFor(server.memberIds()[1]), "Plant sale on Saturday")
        val missing = server.postIds().max() + 1000
        assertEquals(200, status("posts/$existing", token))
        assertEquals(404, status("posts/$missing", token))

        val activity = start(member)
        // The system hands the running app a link as a new intent, between a pause and a resume.
        fun open(link: String) = controller.pause().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link))).resume()

        // The link to the missing post: the app shows an error and opens no post.
        ShadowToast.reset()
        open("syrino://posts/$missing")
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("This content could not be found.", ShadowToast.getTextOfLatestToast())
        assertNull(shown<PostDetailFragment>(activity.supportFragmentManager))

        // The link to the existing post opens it.
        open("syrino://posts/$existing")
        idleUntil { shown<PostDetailFragment>(activity.supportFragmentManager)?.isResumed == true }
        assertEquals(existing, shown<PostDetailFragment>(activity.supportFragmentManager)!!.currentPostCard().postId)
    }

    @Test
    fun aLinkToACommentMarksItAWhile() {
        val member = server.memberIds()[0]
        val postId = post(server.tokenFor(member), "Ask about the marked comment")
        val comment = call("POST", "posts/$postId/comments", server.tokenFor(server.memberIds()[3]), "{\"text\":\"Nice\"}").get("id").asLong
        val activity = start(member)
        controller.pause().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("syrino://posts/$postId/comments/$comment"))).resume()

        // The post opens; the comment's row shows a bar on its left ...
        fun detail() = shown<PostDetailFragment>(activity.supportFragmentManager)
        idleUntil { detail()?.let { it.isResumed && it.recyclerAdapter.findCommentPosition(comment) >= 0 } == true }
        val list = detail()!!.recyclerAdapter
        val holder = list.onCreateViewHolder(FrameLayout(activity), list.getItemViewType(list.findCommentPosition(comment)))
        list.onBindViewHolder(holder, list.findCommentPosition(comment))
        activity.findViewById<ViewGroup>(android.R.id.content)!!.addView(holder.itemView)
        val row = holder.itemView.getTag(R.id.component_adapter_row) as CommentComponent
        assertEquals("Nice", row.binding().commentText.text.toString())
        assertTrue(row.model.isHighlighted)
        assertEquals(View.VISIBLE, row.binding().leftBar.visibility)
        idleUntil { row.binding().commentAvatar.width > 0 }
        val contentStart = row.binding().commentAvatar.left

        // ... that fades a while later: no mark is left on the row, and its content stays put.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        idleUntil { row.binding().leftBar.visibility == View.GONE }
        assertFalse(row.model.isHighlighted)
        assertEquals(View.GONE, row.binding().leftBar.visibility)
        assertNull(row.rootView.background)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(contentStart, row.binding().commentAvatar.left)
    }

    @Test
    fun aLinkToACommentPastTheFirstPageReachesIt() {
        val member = server.memberIds()[0]
        val postId = post(server.tokenFor(member), "Thirty answers")
        val comments = (1..30).map { call("POST", "posts/$postId/comments", server.tokenFor(server.memberIds()[3]), "{\"text\":\"Answer $it\"}").get("id").asLong }
        val activity = start(member)
        controller.pause().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("syrino://posts/$postId/comments/${comments[24]}"))).resume()

        // The 25th is not on the first page (20): the list loads the next page, scrolls to it and marks it.
        idleUntil { shown<PostDetailFragment>(activity.supportFragmentManager)?.recyclerAdapter?.findCommentPosition(comments[24])?.let { it > 0 } == true }
        val detail = shown<PostDetailFragment>(activity.supportFragmentManager)!!
        val position = detail.recyclerAdapter.findCommentPosition(comments[24])
        idleUntil { detail.getFeedComposite().recycler.findViewHolderForAdapterPosition(position) != null }
        val row = detail.getFeedComposite().recycler.findViewHolderForAdapterPosition(position)!!.itemView.getTag(R.id.component_adapter_row) as CommentComponent
        assertEquals("Answer 25", row.binding().commentText.text.toString())
        assertTrue(row.model.isHighlighted)
    }

    /** In the phone's dark mode a comment's row and the field to write one read on the dark screen (drawn as on a phone). */
    @Test
    @Config(qualifiers = "night")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aCommentAndTheFieldReadInNightMode() {
        val member = server.memberIds()[0]
        val postId = post(server.tokenFor(member), "A walk after dark")
        val comment = call("POST", "posts/$postId/comments", server.tokenFor(server.memberIds()[3]), "{\"text\":\"Count me in\"}").get("id").asLong
        val activity = start(member)
        controller.pause().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("syrino://posts/$postId"))).resume()
        fun detail() = shown<PostDetailFragment>(activity.supportFragmentManager)
        idleUntil { detail()?.let { it.isResumed && it.recyclerAdapter.findCommentPosition(comment) >= 0 } == true }
        val position = detail()!!.recyclerAdapter.findCommentPosition(comment)
        idleUntil { detail()!!.getFeedComposite().recycler.findViewHolderForAdapterPosition(position) != null }
        val row = detail()!!.getFeedComposite().recycler.findViewHolderForAdapterPosition(position)!!.itemView
        val field = views(detail()!!.requireView()).filterIsInstance<EditText>().single()
        field.setText("See you there")
        idleUntil { field.isShown && row.height > 0 }
        val screen = TypedValue().also { activity.theme.resolveAttribute(android.R.attr.colorBackground, it, true) }.data
        // The author, the text, the date, "React" and the typed text.
        val shown = texts(row).filter { it.isShown && it.text.isNotBlank() } + field
        assertTrue(shown.size >= 4)
        contrasts(detail()!!.requireView().rootView, screen, shown).forEach { (text, contrast) ->
            assertTrue("\"${(text as TextView).text}\": $contrast", contrast >= 3.0)
        }
    }
}
