package com.syrino.android.features.feed.screens

import callbacks.CommentEventCollector
import com.syrino.android.extensions.eventBus
import com.syrino.android.features.detail.comments.components.CommentComponent
import kotlinx.coroutines.CoroutineScope

/**
 * Forwards the fragment's event bus events to the comment event handler.
 */
fun PostDetailFragment.CommentSubscriptionJob(
    commentComponent: CommentComponent,
    commentAdapter: PostCommentAdapter,
): suspend CoroutineScope.() -> Unit = {
    eventBus.subscribe().collect(
        CommentEventCollector(commentComponent, this@CommentSubscriptionJob, 2, commentAdapter)
    )
}
