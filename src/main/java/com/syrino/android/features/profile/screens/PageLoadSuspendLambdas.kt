package com.syrino.android.features.profile.screens

import com.syrino.android.data.contracts.PageLoadStrategy
import kotlinx.coroutines.CoroutineScope

/** Loads the first page of [strategy] when the scope invokes it; nothing while a page is loading. */
fun pageLoad(strategy: PageLoadStrategy): suspend CoroutineScope.() -> Unit = {
    if (!strategy.isFetching) strategy.fetchMore()
}

/** Starts paging [strategy] again from its first page when the scope invokes it. */
fun pageRefresh(strategy: PageLoadStrategy): suspend CoroutineScope.() -> Unit = {
    if (!strategy.isFetching) {
        strategy.clear()
        strategy.fetchMore()
    }
}
