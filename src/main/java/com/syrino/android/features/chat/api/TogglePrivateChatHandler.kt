package com.syrino.android.features.chat.api

import androidx.lifecycle.LifecycleOwner
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.chat.api.events.PrivateChatEvent
import kotlinx.coroutines.flow.filterIsInstance

/**
 * Tells a screen or view when anyone's private chat is turned on or off, so it can redraw what
 * depends on it (chat buttons, avatar status).
 */
class TogglePrivateChatHandler
{
    /**
     * Runs [onToggled] for each private-chat event sent while [owner] is at least created; the
     * subscription ends with the owner.
     */
    fun subscribeToEvent(owner: LifecycleOwner, onToggled: (PrivateChatEvent) -> Unit)
    {
        collectLifecycleAware(
            lifecycleOwner = owner,
            flow = MBApplication.getEventBus().subscribe().filterIsInstance<PrivateChatEvent>(),
        ) { event -> if (event != null) onToggled(event) }
    }
}
