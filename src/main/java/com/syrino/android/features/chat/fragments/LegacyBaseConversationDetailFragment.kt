package com.syrino.android.features.chat.fragments

import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Base of the older, view-based chat screens: the conversation's messages in a list that scrolls
 * from the bottom, and the time of the member's last interaction (to mark messages as read).
 */
abstract class LegacyBaseConversationDetailFragment : FullComponentFragment()
{
    val conversation: Conversation by lazy { getArgumentSafe(ARG_CONVERSATION, Conversation.empty()) }

    /** The message rows. */
    val adapter: ComponentAdapter = ComponentAdapter()

    val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(requireContext()).apply { stackFromEnd = true }
    }

    /** When the member last touched the screen, in milliseconds since the epoch. */
    var lastInteractionTime: Long = 0L

    /** Gets the GIF picked in the picker this screen opened; null when none is awaited. */
    var gifSelectionConsumer: MNConsumer<Any?>? = null

    /** A picker or dialog this screen opened came back: the list shows the latest messages. */
    open fun handleCallback()
    {
        lastInteractionTime = System.currentTimeMillis()
        adapter.notifyDataSetChanged()
        if (adapter.itemCount > 0) layoutManager.scrollToPosition(adapter.itemCount - 1)
    }

    override fun onFragmentResult(requestId: String, result: java.io.Serializable?)
    {
        super.onFragmentResult(requestId, result)
        gifSelectionConsumer?.let { consumer ->
            gifSelectionConsumer = null
            consumer.accept(result)
        }
    }

    companion object
    {
        const val ARG_CONVERSATION = "conversation"
    }
}
