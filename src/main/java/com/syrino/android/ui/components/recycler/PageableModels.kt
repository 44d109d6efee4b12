package com.syrino.android.ui.components.recycler

import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadResult
import java.util.Collections
import java.util.WeakHashMap

/**
 * When a paged list asks for the page before ([shouldLoadSmaller]) or after ([shouldLoadLarger])
 * what it holds, given the index it is anchored at.
 */
interface PageLoadingRule {

    fun shouldLoadSmaller(currentIndex: Int, itemsSize: Int, hasPreviousPage: Boolean): Boolean

    fun shouldLoadLarger(currentIndex: Int, itemsSize: Int, hasNextPage: Boolean): Boolean

    /** Loads while there are pages, as long as the anchor lies within the items (or none are loaded). */
    object Default : PageLoadingRule {
        override fun shouldLoadSmaller(currentIndex: Int, itemsSize: Int, hasPreviousPage: Boolean): Boolean =
            hasPreviousPage && currentIndex <= itemsSize

        override fun shouldLoadLarger(currentIndex: Int, itemsSize: Int, hasNextPage: Boolean): Boolean =
            hasNextPage && currentIndex <= itemsSize
    }

    /**
     * Keeps at most [window] items on each side of the anchor: a list opened at an item (a linked
     * comment, say) stops paging once that many are loaded around it.
     */
    class Window(private val window: Int) : PageLoadingRule {
        override fun shouldLoadSmaller(currentIndex: Int, itemsSize: Int, hasPreviousPage: Boolean): Boolean =
            hasPreviousPage && currentIndex < window

        override fun shouldLoadLarger(currentIndex: Int, itemsSize: Int, hasNextPage: Boolean): Boolean =
            hasNextPage && itemsSize - 1 - currentIndex < window
    }
}

/** The anchor and paging rule of each pageable model shown in a compose list. */
private class PagingSettings(var anchoredIndex: Int = 0, var rule: PageLoadingRule = PageLoadingRule.Default)

private val pagingSettings: MutableMap<IndexablePageableModel<*>, PagingSettings> =
    Collections.synchronizedMap(WeakHashMap())

private fun IndexablePageableModel<*>.settings(): PagingSettings = pagingSettings.getOrPut(this) { PagingSettings() }

/** The index the list is anchored at (0, the start, unless a screen opened it at an item); -1: none. */
var IndexablePageableModel<*>.anchoredIndex: Int
    get() = settings().anchoredIndex
    set(value) {
        settings().anchoredIndex = value
    }

var IndexablePageableModel<*>.pageLoadingRule: PageLoadingRule
    get() = settings().rule
    set(value) {
        settings().rule = value
    }

/** The items loaded so far, in order. */
val <T> IndexablePageableModel<T>.items: List<T>
    get() = (0 until count).map { getItem(it) }

val IndexablePageableModel<*>.hasNextPage: Boolean
    get() = nextPageLoadStrategy?.hasMore == true

val IndexablePageableModel<*>.hasPreviousPage: Boolean
    get() = previousPageLoadStrategy?.hasMore == true

/** Loads the page before the first item; [PageLoadResult.NoOp] without one. */
suspend fun PageableComposeRecyclerModel<*>.loadSmaller(): PageLoadResult =
    pageableModel.previousPageLoadStrategy?.fetchMore() ?: PageLoadResult.NoOp

/** Loads the page after the last item; [PageLoadResult.NoOp] without one. */
suspend fun PageableComposeRecyclerModel<*>.loadLarger(): PageLoadResult =
    pageableModel.nextPageLoadStrategy?.fetchMore() ?: PageLoadResult.NoOp

/** The items the component's list shows. */
val <T> PageableComposeRecyclerComponent<T>.items: List<T>
    get() = model.pageableModel.items
