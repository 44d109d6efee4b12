/*
 * Focuses the post's composer bar and, 500 ms later, schedules a new instance with the same
 * comment that scrolls to the comment's id: actions 0 and 1 start that chain, while action 2 or
 * any other code only scrolls.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.features.content.shared.data.Comment

class CommentFocusRunnable(
    private val fragment: PostDetailFragment,
    val comment: Comment,
    val action: Int
) : Runnable {
    override fun run() {
        val b = fragment
        val comment = comment
        when (action) {
            0 -> {
                b.getComposerBar().focus()
                b.runWithDelay(500L, CommentFocusRunnable(b, comment, 3))
            }
            1 -> {
                b.getComposerBar().focus()
                b.runWithDelay(500L, CommentFocusRunnable(b, comment, 2))
            }
            2 -> {
                b.scrollToComment(comment.id)
            }
            else -> {
                b.scrollToComment(comment.id)
            }
        }
    }
}
