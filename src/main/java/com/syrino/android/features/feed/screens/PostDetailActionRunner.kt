/*
 * Runs one of several post-detail actions picked by an integer code: refreshing, focusing the
 * composer, opening member content, rebinding the list, idling the composer, showing a new-replies
 * badge and resuming. Some post PostDetailTaskRunnable steps, which act on the fragment's
 * pendingFocus and pendingCommentId state.
 */
package com.syrino.android.features.feed.screens

import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.ui.views.StickyToastView
import java.io.Serializable
import kotlinx.coroutines.launch

class PostDetailActionRunner(
    private val fragment: PostDetailFragment,
    val action: Int
) : MNAction, Serializable {
    override fun runThrows() {
        val b = fragment
        when (action) {
            0 -> {
                // The refresh runs in the fragment's lifecycleScope, so it is cancelled if that
                // lifecycle is destroyed.
                b.lifecycleScope.launch { b.refresh(true) }
            }
            1 -> {
                b.getComposerBar().focus()
            }
            2 -> {
                b.openMemberContent()
            }
            3 -> {
                val recyclerAdapter = b.recyclerAdapter
                // Rebinds every row but position 0; with 6 items that is positions 1 to 5.
                recyclerAdapter.notifyItemRangeChanged(1, b.recyclerAdapter.getItemCount() - 1)
                // A pending focus wins over a pending comment and is cleared here so it fires
                // once; the comment id, where -1 means none, is cleared by the posted task.
                if (b.pendingFocus) {
                    b.pendingFocus = false
                    b.post(PostDetailTaskRunnable(b, 2))
                } else if (b.pendingCommentId > -1) {
                    b.post(PostDetailTaskRunnable(b, 1))
                }
            }
            4 -> {
                (b.getComposerBar().model as ComposerBarModel).markIdle()
            }
            5 -> {
                b.setFloatingBadgeStyle(ifDarkLight(StickyToastView.Style.DARK, StickyToastView.Style.DEFAULT_INVERTED))
                val string = b.resolveString(R.string.feed_new_replies).uppercase()
                b.setFloatingBadgeTitle(string)
                b.setFloatingBadgeIcon(R.drawable.icon_error)
                b.setFloatingBadgeClickListener(MNAction {
                    // A tap on the badge hides it and scrolls to the newest reply.
                    b.setShouldShowFloatingBadge(false)
                    b.post(PostDetailTaskRunnable(b, 0))
                })
                b.setShouldShowFloatingBadge(true)
            }
            6 -> {
                b.refresh()
            }
            7 -> {
                b.onPostDetailResumed()
            }
            else -> {
                b.refresh()
            }
        }
    }
}
