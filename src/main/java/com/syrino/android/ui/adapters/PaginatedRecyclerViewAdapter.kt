package com.syrino.android.ui.adapters

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.network.CommandError
import timber.log.Timber

/**
 * A list that loads its items page by page: while more may come, one extra row at the end shows
 * its holder's loading view, and binding that row asks [fetchMoreItems] for the next page (once
 * at a time). A page shorter than [getNumberPerPageForFetch] is the last one. Item rows show the
 * holder's content view and are bound in [onBindPaginatedViewHolder].
 */
abstract class PaginatedRecyclerViewAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** A row that holds both an item's view and a loading view; the adapter shows one of them. */
    abstract class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun getContentView(): View

        abstract fun getLoadingView(): View
    }

    @JvmField
    protected val mItems: MutableList<T> = ArrayList()

    /** Whether a later page may exist; the loading row shows while it does. */
    var hasMore: Boolean = true
        private set

    var isFetching: Boolean = false
        private set

    /** Whether the answer still awaited was asked for before the last [reset]. */
    private var mDropNextAnswer: Boolean = false

    fun getItems(): List<T> = mItems

    /** Asks for the page after [mItems]; the answer goes to [onFetchSuccess] or [onFetchFail]. */
    abstract fun fetchMoreItems()

    abstract fun onBindPaginatedViewHolder(holder: ViewHolder, i: Int)

    open fun getNumberPerPageForFetch(): Int = DEFAULT_PAGE_SIZE

    override fun getItemCount(): Int = mItems.size + if (hasMore) 1 else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder as ViewHolder
        val isLoadingRow = position >= mItems.size
        row.getContentView().visibility = if (isLoadingRow) View.GONE else View.VISIBLE
        row.getLoadingView().visibility = if (isLoadingRow) View.VISIBLE else View.GONE
        if (isLoadingRow) requestMoreItems() else onBindPaginatedViewHolder(row, position)
    }

    /** Starts loading the next page unless one is loading or none is left. */
    fun requestMoreItems() {
        if (isFetching || !hasMore) return
        isFetching = true
        fetchMoreItems()
    }

    @SuppressLint("NotifyDataSetChanged")
    open fun onFetchSuccess(items: List<T>) {
        if (dropStaleAnswer()) return
        isFetching = false
        mItems.addAll(items)
        hasMore = items.size >= getNumberPerPageForFetch()
        notifyDataSetChanged()
    }

    /** Stops paging after a failed page, so the loading row does not ask again and again. */
    @SuppressLint("NotifyDataSetChanged")
    open fun onFetchFail(error: CommandError) {
        if (dropStaleAnswer()) return
        Timber.w("Page %d could not be loaded: %s", mItems.size / getNumberPerPageForFetch() + 1, error.message)
        isFetching = false
        hasMore = false
        notifyDataSetChanged()
    }

    /** Drops every item and starts again from the first page. */
    @SuppressLint("NotifyDataSetChanged")
    fun reset() {
        mItems.clear()
        hasMore = true
        mDropNextAnswer = isFetching
        notifyDataSetChanged()
    }

    /** Discards an answer to a request made before [reset] and lets the first page load; returns whether it did. */
    @SuppressLint("NotifyDataSetChanged")
    private fun dropStaleAnswer(): Boolean {
        if (!mDropNextAnswer) return false
        mDropNextAnswer = false
        isFetching = false
        notifyDataSetChanged()
        return true
    }

    private companion object {
        const val DEFAULT_PAGE_SIZE = 20
    }
}
