package com.syrino.android.ui.components.recycler

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/** Rows from either end of the list at which the next page is asked for. */
private const val LOAD_THRESHOLD = 3

/**
 * A vertical list with pull to refresh that pages both ways: when its first rows come into view
 * and [hasSmallerItems] it asks [loadMore] (false) for the page before, when its last rows do and
 * [hasLargerItems] for the page after (true). No page is asked for while the screen is in a
 * transition (the listener given to [addTransitionListener] hears of it). The rows on screen are
 * written to [firstVisibleItem] and [lastVisibleItem].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ComposeVerticalPullToRefreshLazyColumn(
    onPullToRefresh: () -> Unit,
    isRefreshing: Boolean,
    addTransitionListener: (TransitionListener) -> Unit,
    removeTransitionListener: (TransitionListener) -> Unit,
    firstVisibleItem: MutableIntState,
    lastVisibleItem: MutableIntState,
    loadMore: (larger: Boolean) -> Unit,
    hasSmallerItems: () -> Boolean,
    hasLargerItems: () -> Boolean,
    modifier: Modifier = Modifier,
    listState: LazyListState = rememberLazyListState(),
    content: LazyListScope.() -> Unit,
) {
    var inTransition by remember { mutableStateOf(false) }
    val currentLoadMore by rememberUpdatedState(loadMore)
    val currentHasSmaller by rememberUpdatedState(hasSmallerItems)
    val currentHasLarger by rememberUpdatedState(hasLargerItems)

    DisposableEffect(Unit) {
        val listener = TransitionListener { inTransition = it }
        addTransitionListener(listener)
        onDispose { removeTransitionListener(listener) }
    }

    LaunchedEffect(listState) {
        snapshotFlow {
            val info = listState.layoutInfo
            Triple(info.visibleItemsInfo.firstOrNull()?.index ?: -1, info.visibleItemsInfo.lastOrNull()?.index ?: -1, info.totalItemsCount)
        }.collect { (first, last, total) ->
            firstVisibleItem.intValue = first
            lastVisibleItem.intValue = last
        }
    }

    LaunchedEffect(listState) {
        snapshotFlow {
            val info = listState.layoutInfo
            PagingWindow(
                first = info.visibleItemsInfo.firstOrNull()?.index ?: -1,
                last = info.visibleItemsInfo.lastOrNull()?.index ?: -1,
                total = info.totalItemsCount,
                inTransition = inTransition,
            )
        }.collect { window ->
            if (window.inTransition) return@collect
            if (window.total > 0 && window.first in 0..LOAD_THRESHOLD && currentHasSmaller()) currentLoadMore(false)
            if ((window.total == 0 || window.last >= window.total - 1 - LOAD_THRESHOLD) && currentHasLarger()) currentLoadMore(true)
        }
    }

    PullToRefreshBox(isRefreshing = isRefreshing, onRefresh = onPullToRefresh, modifier = modifier) {
        LazyColumn(
            state = listState,
            modifier = Modifier.fillMaxSize().testTag("Compose Recycler List"),
            content = content,
        )
    }
}

private data class PagingWindow(val first: Int, val last: Int, val total: Int, val inTransition: Boolean)
