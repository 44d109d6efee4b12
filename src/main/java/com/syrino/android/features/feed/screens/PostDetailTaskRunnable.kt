/*
 * Post-detail steps run on the fragment: scroll to the last row, scroll to the pending comment, or
 * focus the composer and then scroll.
 */
package com.syrino.android.features.feed.screens

class PostDetailTaskRunnable(
    private val fragment: PostDetailFragment,
    val action: Int
) : Runnable {
    override fun run() {
        val b = fragment
        when (action) {
            0 -> {
                // With 5 rows this targets position 4; an empty list gives -1, which
                // MultiActionRunnable ignores.
                val itemCount = b.recyclerAdapter.getItemCount() - 1
                b.runWithDelay(100L, MultiActionRunnable(b, itemCount))
            }
            1 -> {
                b.scrollToComment(b.pendingCommentId)
                b.pendingCommentId = -1L
            }
            2 -> {
                b.getComposerBar().focus(true)
                b.runWithDelay(500L, PostDetailTaskRunnable(b, 3))
            }
            else -> {
                val itemCount2 = b.recyclerAdapter.getItemCount() - 1
                b.runWithDelay(100L, MultiActionRunnable(b, itemCount2))
            }
        }
    }
}
