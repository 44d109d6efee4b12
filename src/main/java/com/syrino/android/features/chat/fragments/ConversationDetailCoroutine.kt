package com.syrino.android.features.chat.fragments

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Signals that conversations changed (muted, archived ...), so the lists showing them redraw. */
object ConversationChanges
{
    private val _changes = MutableSharedFlow<Long?>(extraBufferCapacity = 16)

    /** The id of the changed conversation, or null when any may have changed. */
    val changes: SharedFlow<Long?> = _changes.asSharedFlow()

    suspend fun emit(conversationId: Long?) = _changes.emit(conversationId)

    /** The same from outside a coroutine; a change is dropped only when 16 are already waiting. */
    fun post(conversationId: Long?): Boolean = _changes.tryEmit(conversationId)
}

/** A conversation's detail changed its state: every conversation list redraws. */
suspend fun ConversationDetailCoroutine()
{
    ConversationChanges.emit(null)
}
