package app.ui.actions2

import com.syrino.android.features.feed.models.FeedInstance

/**
 * Calls [FeedInstance.fetchNext] on the given instance.
 */
suspend fun fetchNext(instance: FeedInstance) = instance.fetchNext()
