package com.syrino.android.data.contracts

import com.syrino.android.app.network.CommandError

/**
 * The outcome of loading one page: the number of items it brought, nothing to do (no more pages,
 * or a load already running), or the request's error.
 */
sealed class PageLoadResult
{
    class Success(val resultCount: Int, val noMoreResults: Boolean) : PageLoadResult()

    object NoOp : PageLoadResult()

    class Error(val error: CommandError) : PageLoadResult()
}
