package app.ui.actions2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.models.Feed

/**
 * Runs [Feed.refreshMainFeed] with the given completion action.
 */
suspend fun refreshMainFeed(onComplete: MNAction? = null) {
    // onComplete may be null when the caller needs no completion callback.
    Feed.refreshMainFeed(onComplete)
}
