package com.syrino.android.features.media.attachments

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import coil.request.SuccessResult
import coil.result
import com.google.gson.JsonParser
import com.syrino.android.R
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.flexspaces.fragments.FlexSpaceCollectionFragment
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachmentView
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentDefaultView
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentDefaultView
import com.syrino.android.testing.StandInServerTest
import com.syrino.android.ui.dialogs.ViewImageDialog
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A member sees the host's photo post in the network feed: its card shows the post's image, and a
 * tap on the image opens the full-screen image viewer on the image the server gives for the post;
 * the viewer's more button shares the image's address and its back button closes it. A post that
 * links one of the network's spaces shows the space's link card, whose tap opens the space; so do
 * links to one of its posts and to its collection.
 */
@RunWith(RobolectricTestRunner::class)
class MediaAttachmentCompositeTest : StandInServerTest() {

    private fun get(path: String, token: String): HttpURLConnection =
        (URL(server.url() + path).openConnection() as HttpURLConnection).apply { setRequestProperty("Authorization", "Bearer $token") }

    /** An image request's URL without the size the app asks for. */
    private fun withoutQuery(data: Any): String = Uri.parse(data as String).buildUpon().clearQuery().build().toString()

    @Test
    fun tappingAPostsImageOpensTheViewerOnIt() {
        val member = server.memberIds()[3]
        val token = server.tokenFor(member)
        val activity = start(member)
        val feed = openNetworkFeed(activity)
        idleUntil { feed.feedModel.items.any { it is ArticleCard && it.hasMainImage() } }
        val card = feed.feedModel.items.first { it is ArticleCard && it.hasMainImage() } as ArticleCard

        // The image the server gives for the post, which it serves itself.
        val post = JsonParser.parseString(get("posts/${card.postId}", token).inputStream.bufferedReader().readText()).asJsonObject
        val imageUrl = post.get("main_image_url").asString
        assertEquals("image/png", get(imageUrl.removePrefix(server.url()), token).contentType)

        // The card's row as the feed's list makes it, on screen: it shows the image, with no play icon.
        val cardView = cardRow(feed, card)
        val playIcon = views(cardView).single {
            it is ImageView && it.drawable != null && shadowOf(it.drawable).createdFromResId == R.drawable.ic_play_large
        }
        assertEquals(View.GONE, playIcon.visibility)
        val media = playIcon.parent as ViewGroup
        val preview = views(media).single { it is ImageView && it !== playIcon && it.parent === media } as ImageView
        assertEquals(View.VISIBLE, preview.visibility)
        idleUntil { preview.result is SuccessResult }
        assertEquals(imageUrl, withoutQuery((preview.result as SuccessResult).request.data))

        // The member taps the image: the viewer opens full screen and shows the post's image.
        media.performClick()
        idleUntil { shown<ViewImageDialog>(activity.supportFragmentManager)?.isResumed == true }
        val viewer = shown<ViewImageDialog>(activity.supportFragmentManager)!!
        assertTrue(viewer.dialog!!.isShowing)
        val image = viewer.requireView().findViewById<ImageView>(R.id.fullImageView)!!
        idleUntil { image.result is SuccessResult }
        val loaded = image.result as SuccessResult
        assertEquals(imageUrl, withoutQuery(loaded.request.data))
        assertEquals(64, (loaded.drawable as BitmapDrawable).bitmap.width) // the server's PNG
        assertEquals(View.GONE, viewer.requireView().findViewById<View>(R.id.spinner)!!.visibility)

        // Its more button offers the image's address to share; its back button closes it.
        viewer.requireView().findViewById<View>(R.id.moreButton)!!.performClick()
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertEquals(imageUrl, withoutQuery(shared.getStringExtra(Intent.EXTRA_TEXT)!!))
        viewer.requireView().findViewById<View>(R.id.backButton)!!.performClick()
        idleUntil { shown<ViewImageDialog>(activity.supportFragmentManager) == null }
        assertTrue(shown<ViewImageDialog>(activity.supportFragmentManager) == null)
    }

    @Test
    fun aPostLinkingASpaceShowsTheSpaceCardWhichOpensIt() {
        val space = server.spaceId("Events")
        val link = "syrino://${server.networkId()}/spaces/$space"
        val id = call("POST", "networks/${server.networkId()}/posts", server.tokenFor(server.memberIds()[0]), """{"text":"Our events live here","link":"$link"}""").get("id").asLong
        val activity = start(server.memberIds()[3])
        val feed = openNetworkFeed(activity)
        idleUntil { feed.feedModel.items.any { (it as? PostCard)?.postId == id } }

        // The card shows the link as a space's card (SpaceLinkAttachmentDefaultComponent, which the first commit's UiActionRunner 4 takes).
        val card = views(cardRow(feed, feed.feedModel.items.first { (it as? PostCard)?.postId == id }))
            .single { it is SpaceLinkAttachmentDefaultView && it.isShown }
        // A tap runs UiActionRunner 4: the link opens the space.
        click(card)
        idleUntil { shown<FlexSpaceFragment>(activity.supportFragmentManager)?.takeIf { it.isResumed }?.spaceId == space }
        assertEquals(space, shown<FlexSpaceFragment>(activity.supportFragmentManager)!!.spaceId)
    }

    @Test
    fun postsLinkingAPostOrTheCollectionShowTheirCardsWhichOpenThem() {
        val host = server.tokenFor(server.memberIds()[0])
        val network = server.networkId()
        val target = post(host, "The post to read")
        val toPost = call("POST", "networks/$network/posts", host, """{"text":"Read this","link":"syrino://posts/$target"}""").get("id").asLong
        val toCollection = call("POST", "networks/$network/posts", host, """{"text":"All our spaces","link":"syrino://$network/collections/$network"}""").get("id").asLong
        val activity = start(server.memberIds()[3])
        val feed = openNetworkFeed(activity)
        val shownIds = { feed.feedModel.items.mapNotNull { (it as? PostCard)?.postId } }
        idleUntil { shownIds().containsAll(listOf(toPost, toCollection)) }
        fun card(id: Long) = views(cardRow(feed, feed.feedModel.items.first { (it as? PostCard)?.postId == id }))

        // The post's link shows as an internal link's card (InternalLinkAttachmentDefaultComponent): ActionRouter 25 opens the post.
        click(card(toPost).single { it is InternalLinkAttachmentDefaultView && it.isShown })
        idleUntil { shown<PostDetailFragment>(activity.supportFragmentManager)?.takeIf { it.isResumed }?.currentPostCard()?.postId == target }
        assertEquals(target, shown<PostDetailFragment>(activity.supportFragmentManager)!!.currentPostCard().postId)
        FragmentNavigator.handleBackPressed()
        idleUntil { feed.isResumed }

        // The collection's link shows as its card (CollectionLinkAttachmentComponent): ActionRouter 9 opens the collection.
        click(card(toCollection).single { it is CollectionLinkAttachmentView && it.isShown })
        idleUntil { shown<FlexSpaceCollectionFragment>(activity.supportFragmentManager)?.isResumed == true }
        assertTrue(shown<FlexSpaceCollectionFragment>(activity.supportFragmentManager)!!.isResumed)
    }
}
