package com.syrino.android.features.flexspaces.fragments

import com.syrino.android.R
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Another member posts in General; a member opens General from the drawer: its Feed tab (the
 * space's first) lists the post, as the server's feed of the space does, and a tap on its card
 * opens the post.
 */
@RunWith(RobolectricTestRunner::class)
class FlexSpaceFeedFragmentTest : StandInServerTest() {

    @Test
    fun theFeedTabListsTheSpacesPosts() {
        val ids = server.memberIds()
        val text = "Bring seeds to swap on Friday"
        val postId = post(server.tokenFor(ids[1]), text)
        val general = server.spaceId("General")
        val member = ids[2]
        val onServer = call("GET", "spaces/$general/feed", server.tokenFor(member)).getAsJsonArray("items")
            .map { it.asJsonObject.getAsJsonObject("post").get("id").asLong }
        assertTrue(onServer.toString(), postId in onServer)

        // The member opens General: it opens on its Feed tab, which loads the space's posts.
        val activity = start(member)
        val space = openSpace(activity, "General")
        idleUntil { shown<FlexSpaceFeedFragment>(space.childFragmentManager)?.feedModel?.items?.any { (it as? PostCard)?.postId == postId } == true }
        val feed = shown<FlexSpaceFeedFragment>(space.childFragmentManager)!!
        assertEquals(general, feed.primarySpaceContext.id)
        val card = feed.feedModel.items.first { (it as? PostCard)?.postId == postId } as PostCard

        // The post's card shows its text; a tap on it opens the post.
        val cardView = cardRow(feed, card)
        assertTrue(texts(cardView).map { it.text.toString() }.toString(), texts(cardView).any { it.text.contains(text) })
        (cardView.getTag(R.id.component_adapter_row) as ArticleComposite).containerComponent.rootView.performClick()
        idleUntil { shown<PostDetailFragment>(activity.supportFragmentManager)?.isResumed == true }
        assertEquals(postId, shown<PostDetailFragment>(activity.supportFragmentManager)!!.currentPostCard().postId)
    }
}
