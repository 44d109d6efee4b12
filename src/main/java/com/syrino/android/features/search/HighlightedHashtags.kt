/*
 * Pages through a space's highlighted hashtags. The model's next-page strategy calls fetchNext,
 * which asks the use case for the paginator's current page, appends the items and reports whether
 * more may follow. clear resets the list, the paginator and the strategy together.
 */
package com.syrino.android.features.search

import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.data.query.PagePaginator
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.hashtags.usecases.GetHighlightedHashtagsUseCase
import com.syrino.android.features.search.data.HighlightedHashtagData

/**
 * The hashtags space [spaceId] highlights, loaded page by page; the paginator moves on only after
 * a page arrived, so a failed page is asked for again.
 */
class HighlightedHashtags(
    private val paginator: PagePaginator,
    private val getHighlightedHashtags: GetHighlightedHashtagsUseCase
) : ListIndexablePageableModel<HighlightedHashtagData>() {

    /**
     * It stays -1 until set; each fetch uses whatever value it holds when the request is made.
     */
    var spaceId: Long = -1

    override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy { fetchNext() }

    /**
     * There is no backward loading; pages are only appended.
     */
    override val previousPageLoadStrategy: PageLoadStrategy? = null

    /**
     * The hashtag text serves as the item id.
     */
    override fun getItemId(item: HighlightedHashtagData): String = item.text

    /**
     * All three are reset, so the next load starts again from the first page into an empty list.
     */
    override fun clear() {
        super.clear()
        paginator.reset()
        nextPageLoadStrategy.clear()
    }

    private suspend fun fetchNext(): PageLoadResult =
        when (val result = getHighlightedHashtags(spaceId, paginator)) {
            is SimpleResult.Success -> {
                // The paginator is advanced before the items are added, so its position already
                // points at the page to fetch next.
                paginator.next()
                items.addAll(result.data)
                // A short page ends the list. With a page size of 20, a page of 20 items leaves
                // more to load, while a page of 7 sets noMoreResults. An exactly full last page
                // costs one more, empty request.
                PageLoadResult.Success(
                    resultCount = result.data.size,
                    noMoreResults = result.data.size < paginator.pageSize
                )
            }
            is SimpleResult.Failure -> PageLoadResult.Error(result.error)
        }
}
