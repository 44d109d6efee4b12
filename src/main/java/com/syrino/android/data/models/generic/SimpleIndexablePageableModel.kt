package com.syrino.android.data.models.generic

import com.syrino.android.data.contracts.PageLoadStrategy

/**
 * A list that is loaded whole: it has no pages to fetch.
 */
class SimpleIndexablePageableModel<T>(initialItems: List<T> = emptyList()) : ListIndexablePageableModel<T>()
{
    override val nextPageLoadStrategy: PageLoadStrategy? = null
    override val previousPageLoadStrategy: PageLoadStrategy? = null

    init
    {
        items.addAll(initialItems)
    }
}
