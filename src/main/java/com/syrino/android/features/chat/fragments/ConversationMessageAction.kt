/*
 * Runs one action on a conversation by kind: 0 copies the HTML text of its message data to the
 * clipboard, 1 only logs that the conversation was archived, and any other kind deletes its
 * messages.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.htmlText
import timber.log.Timber
import java.io.Serializable

class ConversationMessageAction(
    val conversation: Conversation,
    val kind: Int
) : MNAction, Serializable {

    override fun runThrows() {
        conversation.run {
            when (kind) {
                0 -> AppUtil.setClipboardText(messageData.htmlText, null, true)
                1 -> Timber.d("Conversation $id Archived...")
                else -> deleteMessages()
            }
        }
    }
}
