package com.syrino.android.features.feed.screens

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.testing.StandInServerTest
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A member writes a new post from the network feed's header; it shows on top of the feed. */
@RunWith(RobolectricTestRunner::class)
class PostFragmentTest : StandInServerTest() {

    /** The newest post of the network's feed as the server gives it to [token]'s member. */
    private fun newestOnServer(token: String): JsonObject {
        val connection = URL(server.url() + "spaces/${server.networkId()}/feed?sort=newest").openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer $token")
        val body = connection.inputStream.bufferedReader().use { it.readText() }
        return JsonParser.parseString(body).asJsonObject.getAsJsonArray("items")[0].asJsonObject.getAsJsonObject("post")
    }

    @Test
    fun aNewPostWrittenFromTheFeedHeaderShowsOnTopOfTheFeed() {
        val member = server.memberIds()[3]
        val activity = start(member)
        idleUntil { shown<GlobalFeedFragment>(activity.supportFragmentManager)?.let { it.isResumed && !it.feedModel.isStale } == true }
        val feed = shown<GlobalFeedFragment>(activity.supportFragmentManager)!!
        val postsBefore = server.postIds().size

        // The member taps "New post" in the feed's header; the composer opens as a popup.
        texts(feed.requireView()).first { it.text.toString() == "New post" }.performClick()
        idleUntil { shown<PostFragment>(activity.supportFragmentManager)?.isResumed == true }
        val composer = shown<PostFragment>(activity.supportFragmentManager)!!
        assertEquals(FullScreenContainerDialog.getInstance(), composer.parentFragment)

        // A title line and a body, then the title bar's "Post".
        val text = "Picnic on Saturday\nBring something to share, we meet at noon by the lake."
        composer.composer.binding.contentEditText.setText(text)
        texts(composer.requireView()).first { it.text.toString().equals("Post", ignoreCase = true) }.performClick()
        idleUntil { !FullScreenContainerDialog.isShowing() && (feed.feedModel.items.firstOrNull() as? PostCard)?.postText == text }

        // The composer closed and the post is the first card of the open feed, as the member's.
        assertFalse(FullScreenContainerDialog.isShowing())
        val top = feed.feedModel.items.first() as PostCard
        assertEquals(text, top.postText)
        assertEquals(member, top.creator.id)

        // The server holds it: one post more, the member's, posted, with the text written.
        assertEquals(postsBefore + 1, server.postIds().size)
        val onServer = newestOnServer(server.tokenFor(member))
        assertEquals(top.postId, onServer.get("id").asLong)
        assertEquals(text, onServer.get("text").asString)
        assertEquals("Picnic on Saturday", onServer.get("title").asString)
        assertEquals("posted", onServer.get("status").asString)
        assertEquals(member, onServer.getAsJsonObject("creator").get("id").asLong)
    }
}
