/*
 * Runs emoji actions for a conversation: kind 0 opens an emoji picker whose choice goes into the
 * composer, and any other kind adds a reaction to the given conversation from the fragment's
 * lifecycleScope.
 */
package com.syrino.android.features.chat.fragments

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.reactions.screens.EmojiPickerDialog
import kotlinx.coroutines.launch
import java.io.Serializable

class ConversationEmojiAction(
    val fragment: BaseConversationDetailFragment,
    val conversation: Conversation,
    val kind: Int
) : MNAction, Serializable {

    override fun runThrows() {
        with(fragment) {
            when (kind) {
                0 -> {
                    // The picker callback runs only once an emoji is chosen and passes it to the
                    // composer model.
                    EmojiPickerDialog { selectedEmoji ->
                        composer.model.addEmojiToContentAndNotify(selectedEmoji)
                    }.show()
                }
                else -> {
                    lifecycleScope.launch {
                        addReaction(conversation, selectedEmoji = "")
                    }
                }
            }
        }
    }
}
