package com.syrino.android.app.realtime.events

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import timber.log.Timber

/**
 * New activity on posts shown on an event's page: [send] tells every screen collecting [activity]
 * that the post with that id changed, so it can fetch it again. Not replayed to later collectors.
 */
class PostActivityEvent
{
    private val posts = MutableSharedFlow<Long>(extraBufferCapacity = BUFFER_CAPACITY)

    /** Ids of posts with new activity, in the order they were sent. */
    val activity: SharedFlow<Long> = posts.asSharedFlow()

    /** Reports new activity on post [postId]; dropped (and logged) while the buffer is full. */
    fun send(postId: Long)
    {
        if (!posts.tryEmit(postId)) Timber.w("Post activity for %d dropped: buffer full", postId)
    }

    private companion object
    {
        const val BUFFER_CAPACITY = 64
    }
}
