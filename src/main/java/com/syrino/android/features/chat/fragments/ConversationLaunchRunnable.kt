/*
 * Scrolls the fragment's list to a given position, animated or not, from within the fragment's
 * coroutine scope; when that scope is null the run does nothing.
 */
package com.syrino.android.features.chat.fragments

import kotlinx.coroutines.launch

class ConversationLaunchRunnable(
    val fragment: BaseConversationDetailFragment,
    val animate: Boolean,
    val position: Int
) : Runnable {

    override fun run() {
        val scope = fragment.coroutineScope
        if (scope != null) {
            scope.launch {
                fragment.scrollListToPosition(position, animate)
            }
        }
    }
}
