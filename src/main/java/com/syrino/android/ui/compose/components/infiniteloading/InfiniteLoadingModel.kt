package com.syrino.android.ui.compose.components.infiniteloading

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadResult

/**
 * A list over [pageableModel] that loads its next page as its end comes into view ([isReversed]:
 * its end is at the top, as in a chat). [K] is the type of the items' keys: [anchorKey] is the
 * item the list keeps in view when pages arrive. [loadsPreviousPages] also loads pages before
 * the first one; [loadsOnStart] fetches the first page as soon as the list shows.
 */
@Stable
class InfiniteLoadingModel<K, T>(
    val pageableModel: IndexablePageableModel<T>,
    val isReversed: Boolean = false,
    val loadsPreviousPages: Boolean = false,
    val loadsOnStart: Boolean = false,
) {
    var anchorKey: K? by mutableStateOf(null)

    /** Whether a page is being fetched, in either direction. */
    val isLoading: Boolean
        get() = pageableModel.nextPageLoadStrategy?.isFetching == true ||
            pageableModel.previousPageLoadStrategy?.isFetching == true

    fun hasMore(): Boolean = pageableModel.nextPageLoadStrategy?.hasMore == true

    fun hasPrevious(): Boolean = loadsPreviousPages && pageableModel.previousPageLoadStrategy?.hasMore == true

    /** Fetches the next page; [PageLoadResult.NoOp] when there is none or one is on its way. */
    suspend fun loadMore(): PageLoadResult = pageableModel.nextPageLoadStrategy?.fetchMore() ?: PageLoadResult.NoOp

    suspend fun loadPrevious(): PageLoadResult =
        if (loadsPreviousPages) pageableModel.previousPageLoadStrategy?.fetchMore() ?: PageLoadResult.NoOp else PageLoadResult.NoOp
}
