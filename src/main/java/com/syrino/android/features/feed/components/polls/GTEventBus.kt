package com.syrino.android.features.feed.components.polls

import com.syrino.android.app.messages.Message
import com.syrino.android.ui.fragments.constants.ScreenContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import timber.log.Timber

/** One request on the [GTEventBus]: what to do, and the host screen that should do it. */
data class GTEvent(val type: GTEventType, val screenContext: ScreenContext) : Message

/**
 * A global bus for requests that a component can't carry out itself (such as navigating away from
 * a dialog's callback); the host screen of the matching [ScreenContext] collects and handles them.
 */
object GTEventBus {

    private const val BUFFER_CAPACITY = 64

    private val events = MutableSharedFlow<GTEvent>(extraBufferCapacity = BUFFER_CAPACITY)

    /** Posts without suspending; an event that finds the buffer full is dropped and logged. */
    @JvmStatic
    fun post(type: GTEventType, screenContext: ScreenContext) {
        val event = GTEvent(type, screenContext)
        if (!events.tryEmit(event)) {
            Timber.w("GTEventBus: buffer full, dropped $event")
        }
    }

    /** The events posted from now on; collectors keep those for their own screen context. */
    fun subscribe(): SharedFlow<GTEvent> = events.asSharedFlow()
}
