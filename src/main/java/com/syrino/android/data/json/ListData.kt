package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * One page of a list the server returns: the page's items, the total across all pages and
 * whether a next page exists.
 */
class ListData<T>() : JsonData()
{
    @SerializedName("items") var items: MutableList<T> = ArrayList()
    @SerializedName("total_count") var totalCount: Int = 0
    @SerializedName("has_more") var hasMore: Boolean = false
    /** In a list paged both ways around an anchor: how many items lie before and after this page. */
    @SerializedName("total_count_before") var totalCountBefore: Int = 0
    @SerializedName("total_count_after") var totalCountAfter: Int = 0

    constructor(items: List<T>) : this()
    {
        this.items = items.toMutableList()
        this.totalCount = items.size
    }

    fun hasMoreItems(): Boolean = hasMore

    /**
     * Number of items on this page, not the total.
     */
    fun size(): Int = items.size

    override fun isEmpty(): Boolean = items.isEmpty()
}
