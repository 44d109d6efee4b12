/*
 * Supplies values to the conversation detail fragment by kind: 0 builds a model factory from the
 * "conversation" argument, defaulting to an empty conversation; 1 reads "input_focused",
 * defaulting to false; 2 starts building the list; any other kind reports whether the floating
 * badge applies.
 */
package com.syrino.android.features.chat.fragments

import androidx.lifecycle.lifecycleScope
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.model.BaseConversationDetailModel
import kotlinx.coroutines.launch

class ConversationDetailSupplier(
    val fragment: BaseConversationDetailFragment,
    val kind: Int
) : () -> Any? {

    override fun invoke(): Any? {
        return with(fragment) {
            when (kind) {
                0 -> BaseConversationDetailModel.Factory(getArgumentSafe(
                    "conversation",
                    Conversation.empty()
                ))
                1 -> getArgumentSafe("input_focused", false)
                // buildList is launched in lifecycleScope and Unit is returned at once, without
                // waiting for it to finish.
                2 -> {
                    lifecycleScope.launch {
                        buildList()
                    }
                    Unit
                }
                else -> bottomFirstVisibleItemIndex() == lastItemIndex() && isFloatingBadgeEnabled
            }
        }
    }
}
