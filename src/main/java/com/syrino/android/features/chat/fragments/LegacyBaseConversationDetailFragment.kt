package com.syrino.android.features.chat.fragments

import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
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

    /** The list of the message rows. */
    val recyclerComponent: RecyclerComponent by lazy {
        RecyclerComponent(RecyclerModel().also {
            it.adapter = adapter
            it.layoutManager = layoutManager
        })
    }

    /** Set until the first page of messages came in and the list scrolled to it. */
    var pendingScroll: Boolean = true

    /** Messages are marked read only while the screen is showing them. */
    open fun shouldMarkMessagesRead(): Boolean = isResumed && !conversation.isEmpty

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
