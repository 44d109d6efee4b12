package com.syrino.android.features.feed.components

import android.content.Intent
import android.net.Uri
import com.syrino.android.R
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * "Share" in a post card's more menu offers the post's web address as the server gives it
 * (`GET posts/{id}` "link"), and that address, opened as a link, shows the post in the app.
 */
@RunWith(RobolectricTestRunner::class)
class PostMoreMenuShareTest : StandInServerTest() {

    @Test
    fun shareOffersThePostsWebAddress() {
        val member = server.memberIds()[2]
        val id = post(server.tokenFor(server.memberIds()[1]), "Repair café on Sunday\nBring a broken lamp")
        val link = call("GET", "posts/$id", server.tokenFor(member)).get("link").asString

        // She opens the post's card menu in the network feed and taps "Share".
        val main = start(member)
        val feed = openNetworkFeed(main)
        idleUntil { feed.feedModel.items.any { it is ArticleCard && it.postId == id } }
        val card = feed.feedModel.items.first { it is ArticleCard && it.postId == id } as ArticleCard
        tapMoreButton(cardRow(feed, card))
        tap(main, main.getString(R.string.button_share))

        // The chooser offers the post's web address as text.
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertTrue(link, link.isNotBlank())
        assertEquals(link, shared.getStringExtra(Intent.EXTRA_TEXT))

        // The address, handed to the app as the system hands it a link, opens that post.
        controller.pause().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link))).resume()
        idleUntil { shown<PostDetailFragment>(main.supportFragmentManager)?.isResumed == true }
        assertEquals(id, shown<PostDetailFragment>(main.supportFragmentManager)!!.currentPostCard().postId)
    }
}
