package com.syrino.android.features.chat.fragments

import android.view.inputmethod.EditorInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A message of one to three emojis and nothing else is drawn large; anything more is plain text. */
@RunWith(RobolectricTestRunner::class)
class PairConversationDetailFragmentEmojiTest : StandInServerTest() {

    /** The newest text on screen that reads [text]. */
    private fun textNode(text: String): SemanticsNode? =
        nodes().lastOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }

    /** The font size (sp) the conversation draws [text] in, once it shows. */
    private fun drawnSize(text: String): Float {
        idleUntil { textNode(text) != null }
        val layouts = mutableListOf<TextLayoutResult>()
        textNode(text)!!.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layouts)
        return layouts.single().layoutInput.style.fontSize.value
    }

    @Test
    fun oneToThreeEmojisAloneShowLarge() {
        val member = server.memberIds()[1]
        val activity = start(member)
        val chat = openPairConversation(activity)
        val textSize = drawnSize("Message 3")
        val input = chat.composerBar.binding.inputField
        fun send(text: String): Float {
            input.setText(text)
            input.onEditorAction(EditorInfo.IME_ACTION_SEND)
            idleUntil { !chat.composerBar.model.isBusy && chat.messageItems.any { it.text == text } }
            return drawnSize(text)
        }

        // One emoji alone is drawn large; a tap on it opens its thread, as a text message's does.
        val smile = "\ud83d\ude00"
        assertTrue(send(smile) > textSize)
        tap(textNode(smile)!!)
        idleUntil { shown<ThreadConversationDetailFragment>(activity.supportFragmentManager)?.isResumed == true }
        FragmentNavigator.handleBackPressed()
        idleUntil { shown<ThreadConversationDetailFragment>(activity.supportFragmentManager) == null && chat.isResumed }
        // A family (three people joined by zero-width joiners) and two flags (two letters each) are
        // three emojis: large too.
        val family = "\ud83d\udc68\u200d\ud83d\udc69\u200d\ud83d\udc67"
        val flag = "\ud83c\uddeb\ud83c\uddf7"
        assertTrue(send(family + flag + flag) > textSize)
        // Four emojis, or an emoji with words, are plain text.
        assertEquals(textSize, send(smile.repeat(4)))
        assertEquals(textSize, send("$smile hi"))
        assertTrue(smile in serverMessages(chat.conversation.id, server.tokenFor(member)))
        assertTrue(chat.messageItems.any { it.text == smile })
    }
}
