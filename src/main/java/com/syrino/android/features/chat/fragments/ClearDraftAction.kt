/*
 * Clears the fragment's conversation draft, then runs the optional follow-up action; kind 0 does
 * only that, while every other kind also marks the composer dirty, refreshes the title and scrolls
 * the list to its end.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import java.io.Serializable

class ClearDraftAction(
    val fragment: BaseConversationDetailFragment,
    val action: MNAction?,
    val kind: Int
) : MNAction, Serializable {

    override fun runThrows() {
        fragment.run {
            when (kind) {
                0 -> {
                    conversation.clearDraft()
                    action?.run()
                }
                else -> {
                    conversation.clearDraft()
                    composerComponent.model.markDirty()
                    updateTitle()
                    scrollListToEnd()
                    // On this path the follow-up goes through MNCallback.safeInvoke instead of a
                    // direct null-safe run.
                    MNCallback.safeInvoke(action)
                }
            }
        }
    }
}
