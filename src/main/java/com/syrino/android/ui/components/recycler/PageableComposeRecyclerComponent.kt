/*
 * Shows the pageable model's items in a themed vertical pull-to-refresh lazy column and connects
 * its refresh and paging callbacks to the model. A pull dispatches a refresh only when the model
 * has no previous-page strategy; otherwise it dispatches loaded() straight away. loadMore takes a
 * boolean direction: false runs model.loadSmaller() and true runs model.loadLarger(), each inside
 * phase. RenderItem draws each item.
 */
package com.syrino.android.ui.components.recycler

import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import com.syrino.android.app.theme.MNTheme

class PageableComposeRecyclerComponent<T>(model: PageableComposeRecyclerModel<T>):
    BaseComposeRecyclerComponent<PageableComposeRecyclerComponent<T>, T, PageableComposeRecyclerModel<T>>(model)
{
    @Composable
    override fun ComposeContent() {
        MNTheme {
            // Both has-items lambdas return false while anchoredIndex is negative; otherwise the
            // page loading rule decides from that index, the item count and the page flags.
            ComposeVerticalPullToRefreshLazyColumn(
                onPullToRefresh = {
                    dispatch { screen, f ->
                        if (model.pageableModel.previousPageLoadStrategy == null)
                            // Because previousPageLoadStrategy is null on this branch,
                            // performPullToRefresh refreshes through nextPageLoadStrategy. On
                            // success the view is refreshed with the screen's context, and errors
                            // go to the default screen error handler.
                            f(
                                model.performPullToRefresh(
                                    model.pageableModel,
                                    { refreshView(screen.context) },
                                    ScreenDispatchFactory.Default.onError(screen, f)
                                )
                            )
                        else f(loaded())
                    }
                },
                isRefreshing = model.isRefreshing,
                addTransitionListener = { addTransitionListener(it) },
                removeTransitionListener = { removeTransitionListener(it) },
                firstVisibleItem = firstVisibleItem,
                lastVisibleItem = lastVisibleItem,
                loadMore = { if (!it) phase { model.loadSmaller() } else phase { model.loadLarger() } },
                hasSmallerItems = {
                    if (model.pageableModel.anchoredIndex < 0)
                        false
                    else
                        model.pageableModel.pageLoadingRule.shouldLoadSmaller(
                            currentIndex = model.pageableModel.anchoredIndex,
                            itemsSize = model.pageableModel.items.size,
                            hasPreviousPage = model.pageableModel.hasPreviousPage
                        )
                },
                hasLargerItems = {
                    if (model.pageableModel.anchoredIndex < 0)
                        false
                    else
                        model.pageableModel.pageLoadingRule.shouldLoadLarger(
                            currentIndex = model.pageableModel.anchoredIndex,
                            itemsSize = model.pageableModel.items.size,
                            hasNextPage = model.pageableModel.hasNextPage
                        )
                },
                content = {
                    items(items) { item -> RenderItem(item) }
                }
            )
        }
    }
}
