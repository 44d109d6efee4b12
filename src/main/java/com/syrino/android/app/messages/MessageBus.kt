package com.syrino.android.app.messages

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * An in-process bus: every subscriber collecting [subscribe] at the time a message is sent gets
 * it; messages are not replayed to later subscribers.
 */
open class MessageBus<T : Message> {

    private val messages = MutableSharedFlow<T>(extraBufferCapacity = BUFFER_CAPACITY)

    /** Sends [message], suspending while the buffer is full. */
    suspend fun send(message: T) {
        messages.emit(message)
    }

    /** Sends [message] from a coroutine launched in [scope], for callers that can't suspend. */
    fun send(message: T, scope: CoroutineScope) {
        scope.launch { messages.emit(message) }
    }

    fun subscribe(): SharedFlow<T> = messages.asSharedFlow()

    private companion object {
        const val BUFFER_CAPACITY = 64
    }
}
