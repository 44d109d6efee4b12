package com.syrino.android.features.feed.screens

import android.content.Intent
import android.net.Uri
import com.syrino.android.testing.StandInServerTest
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * A member opens an app link to a post the server doesn't have and sees the error; the next link,
 * to a post the server has, still opens that post.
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
}
