/*
 * Fetches the thread's message data first, then sets the composer hint from a string resource
 * formatted with the view model's message recipient and marks the composer dirty.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.models.strings.MNString

class RecipientHintUpdater(
    val fragment: ThreadConversationDetailFragment
) {

    suspend fun update() {
        with(fragment) {
            conversation.fetchMessageData()
            composer.model.run {
                hintText = MNString.fromStringRes(2131888071, viewModel.messageRecipient)
                markDirty()
            }
        }
    }
}
