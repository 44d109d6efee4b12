/*
 * Refreshes the conversation, suspending until done, and only then calls onComplete. If refresh
 * throws, the callback is skipped.
 */
package com.syrino.android.contexts

import com.syrino.android.features.chat.data.Conversation

class RefreshThenCallbackCoroutine(
    private val conversation: Conversation,
    private val onComplete: () -> Unit
) {
    suspend operator fun invoke() {
        conversation.refresh()
        onComplete()
    }
}
