/*
 * Serializable action that either opens the root more-menu for a post card or commits a draft
 * comment, depending on kind. host, payload and callback are stored untyped and cast inside each
 * branch, so the caller must pass the types that branch expects or runThrows throws
 * ClassCastException.
 */
package app.callbacks.adapters

import android.content.Context

import app.handlers.CallbackDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import drafts.DraftCommitCallback

class MenuOrDraftAction(
    val host: Any,
    val payload: Any,
    val position: Int,
    val callback: Serializable,
    val kind: Int
) : MNAction, Serializable {
    @Throws(Throwable::class)
    override fun runThrows() {
        when (kind) {
            // Kind 0 needs a Context host, a PostCard payload and an MNConsumer callback that
            // receives the chosen MoreMenuResult.
            0 -> DialogUtil.showRootMoreMenu(
                host as Context,
                payload as PostCard,
                position,
                callback as MNConsumer<MoreMenuResult>
            )
            else -> {
                val fragment = host as PostDetailFragment
                // The same callback action is handed both to DraftCommitCallback (tagged 2) and to
                // CallbackDispatcher (tagged 28) when the fragment's postDetail commits the draft.
                fragment.postDetail.commitDraft(fragment, payload as DraftComment, DraftCommitCallback(fragment, position, (callback as MNAction), 2), CallbackDispatcher(fragment, (callback as MNAction), 28))
            }
        }
    }
}
