package com.syrino.android.features.feed.query

import java.io.Serializable

/**
 * The post type a space feed is narrowed to and the sort it uses; null means none chosen (all
 * post types, the space's default sort).
 */
class SpaceFeedFilter(
    var postTypeId: String? = null,
    var sortId: String? = null,
) : Serializable
{
    /** True when a post type is chosen. */
    fun hasFilters(): Boolean = !postTypeId.isNullOrEmpty()

    fun hasCustomSort(): Boolean = !sortId.isNullOrEmpty()

    fun clearFilters()
    {
        postTypeId = null
    }

    fun clearCustomSort()
    {
        sortId = null
    }

    fun clear()
    {
        clearFilters()
        clearCustomSort()
    }

    fun copy(): SpaceFeedFilter = SpaceFeedFilter(postTypeId, sortId)

    override fun toString(): String = "SpaceFeedFilter(postTypeId=$postTypeId, sortId=$sortId)"
}
