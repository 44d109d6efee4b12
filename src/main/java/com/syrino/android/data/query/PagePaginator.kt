package com.syrino.android.data.query

/**
 * Numbered pages of [pageSize] items, starting at page 1.
 */
class PagePaginator(val pageSize: Int, startPage: Int = 1) : Paginator
{
    var page: Int = startPage
        private set

    /**
     * Moves to the following page, after one was loaded.
     */
    fun next()
    {
        page += 1
    }

    fun reset()
    {
        page = 1
    }

    override fun buildQueryMap(): Map<String, String> = mapOf(
        "page" to page.toString(),
        "per_page" to pageSize.toString(),
    )
}
