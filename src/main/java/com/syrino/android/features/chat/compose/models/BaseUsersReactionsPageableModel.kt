package com.syrino.android.features.chat.compose.models

import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.features.reactions.data.UsersReactionsData

/**
 * The members who reacted with [baseEmoji] to one item (a post, a comment or a chat message),
 * loaded page by page. Each subclass names the item and asks the server for its next page.
 */
abstract class BaseUsersReactionsPageableModel : IndexablePageableModel<UsersReactionsData>
{
    val items: MutableList<UsersReactionsData> = mutableListOf()

    /** The next page to ask for; the loaders advance it after each page that arrived. */
    var page: Int = 1

    var perPage: Int = DEFAULT_PER_PAGE

    var baseEmoji: String = ""

    /** Loads the page [page] and appends it to [items]. */
    protected abstract suspend fun loadPage(): Any?

    override val nextPageLoadStrategy: PageLoadStrategy? = PageLoadStrategy {
        loadPage() as? PageLoadResult ?: PageLoadResult.NoOp
    }

    override val previousPageLoadStrategy: PageLoadStrategy? = null

    override val count: Int
        get() = items.size

    override fun getItem(index: Int): UsersReactionsData = items[index]

    override fun getItemPosition(item: UsersReactionsData): Int = items.indexOf(item)

    override fun iterator(): Iterator<UsersReactionsData> = items.toList().iterator()

    override fun clear()
    {
        items.clear()
        page = 1
        nextPageLoadStrategy?.clear()
    }

    companion object
    {
        const val DEFAULT_PER_PAGE = 25
    }
}
