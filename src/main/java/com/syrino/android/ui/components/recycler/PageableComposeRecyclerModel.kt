package com.syrino.android.ui.components.recycler

import androidx.compose.runtime.Stable
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageableModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Stable
class PageableComposeRecyclerModel<T>(val pageableModel: IndexablePageableModel<T>) : BaseComposeRecyclerModel<T, PageableComposeRecyclerModel<T>>() {

    suspend fun performPullToRefresh(
        pageableModel: PageableModel,
        onSuccess: () -> Unit = {},
        onError: (CommandError) -> Unit = {}
    ) {
        // Guards against overlapping refreshes; a second pull while one is running is ignored.
        if (isRefreshing) return

        isRefreshing = true

        try {
            // If there is a previous page, we want to refresh that one.
            val strategyToRefresh = pageableModel.previousPageLoadStrategy ?: pageableModel.nextPageLoadStrategy

            // The page is fetched off the main thread.
            val result = withContext(Dispatchers.IO) { strategyToRefresh?.fetchMore() ?: PageLoadResult.NoOp }

            // Only the callbacks run here; the model does not change its items from the result.
            when (result) {
                is PageLoadResult.Success -> onSuccess()
                is PageLoadResult.Error -> onError(result.error)
                PageLoadResult.NoOp -> Unit
            }
        } finally {
            // Reset after any outcome, so an error still lets a later pull refresh again.
            isRefreshing = false
        }
    }

}
