/*
 * Checks that a photo picked with the composer's attach button goes out with the next message. The
 * test answers the picker's GET_CONTENT request with a four-byte file from the cache dir, waits
 * for the draft to hold the uploaded asset, and then sends text. It then checks that the server's
 * stored asset matches the file byte for byte and that the conversation draws a visible thumbnail.
 */
package com.syrino.android.features.chat.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import com.syrino.android.R
import com.syrino.android.contexts.MainActivity
import com.syrino.android.testing.StandInServerTest
import java.io.File
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A photo attached in a chat's composer goes with the message. */
@RunWith(RobolectricTestRunner::class)
class PairConversationDetailFragmentPhotoTest : StandInServerTest() {

    /** The photo the conversation shows under a message, once drawn. */
    private fun thumbnail(activity: MainActivity): View? =
        views(activity.window.decorView).firstOrNull { it.id == R.id.attachmentPreviewLayout }

    @Test
    fun aPhotoPickedInTheComposerGoesWithTheMessage() {
        val member = server.memberIds()[1]
        val activity = start(member)
        val chat = openPairConversation(activity)
        val bar = chat.composerBar.binding
        assertTrue(bar.attachButton.performClick())
        // The attach click must have started an activity for result; answering that same intent
        // below is what hands the file to the composer.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val photo = File(activity.cacheDir, "harbour.png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // Sending waits until the draft's asset id is non-negative, which the test reads as the
        // upload having finished.
        idleUntil { chat.composerBar.model.draft.asset.id >= 0 }

        val text = "Our harbour"
        bar.inputField.setText(text)
        bar.inputField.onEditorAction(EditorInfo.IME_ACTION_SEND)
        // The test needs all three conditions: the composer is no longer busy, the message row
        // exists and the attachment preview has been drawn.
        idleUntil { !chat.composerBar.model.isBusy && chat.messageItems.any { it.text == text } && thumbnail(activity) != null }
        val asset = serverMessages(chat.conversation.id, server.tokenFor(member)).getValue(text).getAsJsonObject("asset")
        assertTrue(asset.get("is_image").asBoolean)
        assertArrayEquals(photo.readBytes(), URL(asset.get("url").asString).readBytes())
        assertEquals(View.VISIBLE, thumbnail(activity)!!.visibility)
    }
}
