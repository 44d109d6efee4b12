/*
 * Calls onSettled with each new settled pager page, skipping the value current when collection
 * starts; suspends until cancelled.
 */
package app.ui.tabs

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.drop

private suspend fun pagerSettleCollector(
    pagerState: PagerState,
    onSettled: (Int) -> Unit
) {
    val currentPage = snapshotFlow { pagerState.settledPage }
    currentPage
        .drop(1)
        .collect { onSettled(it) }
}
