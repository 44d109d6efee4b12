package com.syrino.android.ui.adapters

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.recycler.LoadingViewHolder

/**
 * A screen that feeds a list page by page: while [hasMore], the list shows [getViewHolder]'s
 * loading row at its end and asks [loadMore] for the next page; the result comes back through
 * [onLoadSuccess] or [onLoadFailed].
 */
interface InfiniteLoadingProvider<R> {

    /** The row shown at the end of the list while a page loads. */
    fun getViewHolder(): LoadingViewHolder

    fun hasMore(): Boolean

    /** Fetches the next page; exactly one of the callbacks is told. */
    fun loadMore(onSuccess: MNConsumer<R>, onFailure: MNConsumer<CommandError>)

    fun onLoadSuccess(result: R)

    fun onLoadFailed(failure: CommandError)

    /** Whether the list can still scroll down (towards the loading row). */
    fun canScrollDown(): Boolean

    fun canScrollUp(): Boolean
}
