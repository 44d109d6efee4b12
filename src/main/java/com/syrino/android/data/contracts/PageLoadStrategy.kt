package com.syrino.android.data.contracts

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Loads the pages of one direction of a list through [loader], one load at a time, and stops once
 * a page reports no more results or comes back empty.
 */
class PageLoadStrategy(private val loader: suspend () -> PageLoadResult)
{
    var hasMore by mutableStateOf(true)

    /** Compose state, so a loading indicator follows it. */
    var isFetching by mutableStateOf(false)
        private set

    private var onPageLoadListener: (suspend (PageLoadResult) -> Unit)? = null

    fun setOnPageLoadListener(listener: (suspend (PageLoadResult) -> Unit)?)
    {
        onPageLoadListener = listener
    }

    /**
     * Loads the next page, or answers [PageLoadResult.NoOp] when there is none or one is loading.
     */
    suspend fun fetchMore(): PageLoadResult
    {
        if (!hasMore || isFetching) return PageLoadResult.NoOp
        isFetching = true
        val result = try {
            loader()
        } finally {
            isFetching = false
        }
        if (result is PageLoadResult.Success) {
            hasMore = !result.noMoreResults && result.resultCount > 0
        }
        onPageLoadListener?.invoke(result)
        return result
    }

    /** Lets paging start again from the first page. */
    fun clear()
    {
        hasMore = true
    }
}
