/*
 * Asks the fragment's conversation to fetch a conversation starter, with a success callback built
 * from the button model, this fragment and the action, and a failure callback built from the model
 * and action.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import callbacks.StarterFetchCallback
import handlers.StarterFailureCallback

suspend fun LegacyBaseConversationDetailFragment.fetchConversationStarter(
    action: MNAction,
    model: ButtonModel?
) {
    conversation.fetchConversationStarter(
        StarterFetchCallback(model, this, 22, action),
        StarterFailureCallback(model, action, 26)
    )
}
