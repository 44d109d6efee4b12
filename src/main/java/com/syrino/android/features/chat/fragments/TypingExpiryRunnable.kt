package com.syrino.android.features.chat.fragments

import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.features.chat.component.detail.ChatTypingModel

/**
 * Runs when a typing event has had its time: kind 0 stops showing the event's member as typing
 * (unless they typed again since) and hides the indicator once nobody types.
 */
class TypingExpiryRunnable(
    private val model: ChatTypingModel,
    private val event: TypingEventData,
    private val kind: Int,
) : Runnable
{
    override fun run()
    {
        when (kind)
        {
            0 -> if (model.expireTypingEvent(event, EXPIRY_MS)) model.toggleGone(!model.anyUsersTyping).markDirty()
            else -> throw IllegalArgumentException("Unknown typing expiry kind $kind")
        }
    }

    companion object
    {
        /** How long one typing event shows its member as typing. */
        const val EXPIRY_MS = 30_000L
    }
}
