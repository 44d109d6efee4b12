// Waits for content/shared/data/Comment (the feed card cluster).
package com.syrino.android.features.detail.data

import com.syrino.android.features.content.shared.data.Comment

/**
 * The "reply" row of a comment list: under a comment's thread it replies into that thread
 * ([targetComment]); without one it replies to the post itself.
 */
class CommentReplyItem(private val comment: Comment?)
{
    val hasTargetComment: Boolean
        get() = comment != null

    /** The thread's comment; only to be read when [hasTargetComment]. */
    val targetComment: Comment
        get() = checkNotNull(comment) { "This reply row replies to the post, not to a comment" }

    /** The thread's comment id; -1 for a reply to the post. */
    val targetCommentId: Long
        get() = comment?.id ?: -1L
}
