package com.syrino.android.features.chat.compose.models

import androidx.compose.runtime.mutableStateListOf
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.json.ListData
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.features.reactions.data.UsersReactionsData
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * The members who reacted with [baseEmoji] to one item (a post, a comment or a chat message),
 * loaded page by page. Each subclass names the item and asks the server for its next page.
 */
abstract class BaseUsersReactionsPageableModel : IndexablePageableModel<UsersReactionsData>
{
    /** Compose state, so the dialog's list follows the pages that arrive. */
    val items: MutableList<UsersReactionsData> = mutableStateListOf()

    /** The next page to ask for; the loaders advance it after each page that arrived. */
    var page: Int = 1

    var perPage: Int = DEFAULT_PER_PAGE

    var baseEmoji: String = ""

    /** Bumped by [clear], so a page requested before the reset is not appended after it. */
    private var generation: Int = 0

    /** Asks the server for the page [page]; exactly one of the callbacks is called. */
    protected abstract fun requestPage(
        onSuccess: (ListData<UsersReactionsData>) -> Unit,
        onError: (CommandError) -> Unit,
    )

    /** Loads the page [page], appends it to [items] and moves [page] on. */
    suspend fun loadNextPage(): PageLoadResult = suspendCancellableCoroutine { continuation ->
        val requestGeneration = generation
        requestPage(
            onSuccess = { data ->
                if (requestGeneration != generation)
                {
                    continuation.cancel()
                    return@requestPage
                }
                items.addAll(data.items)
                page++
                if (continuation.isActive) continuation.resume(PageLoadResult.Success(data.items.size, !data.hasMoreItems()))
            },
            onError = { error ->
                if (continuation.isActive) continuation.resume(PageLoadResult.Error(error))
            })
    }

    override val nextPageLoadStrategy: PageLoadStrategy? = PageLoadStrategy { loadNextPage() }

    override val previousPageLoadStrategy: PageLoadStrategy? = null

    override val count: Int
        get() = items.size

    override fun getItem(index: Int): UsersReactionsData = items[index]

    override fun getItemPosition(item: UsersReactionsData): Int = items.indexOf(item)

    override fun iterator(): Iterator<UsersReactionsData> = items.toList().iterator()

    override fun clear()
    {
        generation++
        items.clear()
        page = 1
        nextPageLoadStrategy?.clear()
    }

    companion object
    {
        const val DEFAULT_PER_PAGE = 25
    }
}
