package com.syrino.android.features.feed.query

import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.feed.data.FeedQueryEntryData
import java.io.Serializable
import timber.log.Timber

/**
 * The post type a space feed is narrowed to and the sort it uses; null means none chosen (all
 * post types, the space's default sort).
 */
class SpaceFeedFilter(
    var postTypeId: String? = null,
    var sortId: String? = null,
) : Serializable
{
    /** The post types chosen in the filter menu; [postTypeId] holds their ids. */
    val feedQueryEntries: MutableList<FeedQueryEntryData> = mutableListOf()

    /** The sort chosen in the sort menu; null is the space's default. Sets [sortId]. */
    var sort: FeedQueryEntryData? = null
        set(value)
        {
            field = value
            sortId = value?.id?.takeIf { it.isNotEmpty() }
        }

    /** Adds post type [entry] to the filter (once). */
    fun addFilter(entry: FeedQueryEntryData)
    {
        if (feedQueryEntries.none { it.id == entry.id }) feedQueryEntries.add(entry)
        syncPostTypes()
    }

    /** Takes post type [entryId] out of the filter. */
    fun removeFilter(entryId: String)
    {
        feedQueryEntries.removeAll { it.id == entryId }
        syncPostTypes()
    }

    /** Replaces the chosen post types with [entries]. */
    fun setFilters(entries: List<FeedQueryEntryData>)
    {
        feedQueryEntries.clear()
        entries.forEach { addFilter(it) }
        syncPostTypes()
    }

    /** The chosen post types go to the server as their ids, comma separated. */
    private fun syncPostTypes()
    {
        postTypeId = feedQueryEntries.joinToString(",") { it.id }.takeIf { it.isNotEmpty() }
    }

    /** True when post type [entryId] is among the chosen ones. */
    fun hasFilter(entryId: String): Boolean =
        feedQueryEntries.any { it.id == entryId } || postTypeId?.split(',')?.contains(entryId) == true

    /** True when [entryId] is the chosen sort. */
    fun isSort(entryId: String): Boolean = (sort?.id ?: sortId) == entryId

    /**
     * Brings the filter in line with [space]'s current menus: post types the space no longer
     * offers are dropped, and the chosen sort is looked up again (the space's default when it is
     * gone).
     */
    fun synchronize(space: OwnableSpace)
    {
        val postTypes = space.postData.entries
        val chosenIds = feedQueryEntries.map { it.id }.ifEmpty { postTypeId?.split(',').orEmpty() }
        setFilters(postTypes.filter { it.id in chosenIds })
        val sorts = space.feedFeature.sortData.entries
        val currentSort = sort?.id ?: sortId
        sort = sorts.firstOrNull { it.id == currentSort }
            ?: sorts.firstOrNull { it.id == space.feedFeature.defaultFeedSortId }
    }

    /** True when a post type is chosen. */
    fun hasFilters(): Boolean = !postTypeId.isNullOrEmpty()

    fun hasCustomSort(): Boolean = !sortId.isNullOrEmpty()

    fun clearFilters()
    {
        feedQueryEntries.clear()
        postTypeId = null
    }

    fun clearCustomSort()
    {
        sort = null
        sortId = null
    }

    fun clear()
    {
        clearFilters()
        clearCustomSort()
    }

    /**
     * Narrows the feed to the post type of [space] named [contentType] (a post type's id, or its
     * name in any case). A type the space doesn't offer leaves the filter as it is.
     */
    fun addFilterFromContentType(space: OwnableSpace, contentType: String)
    {
        val entry = space.postData.entries.firstOrNull {
            it.id == contentType || it.name.equals(contentType, ignoreCase = true)
        }
        if (entry == null)
        {
            Timber.w("Space [${space.id}] has no post type '$contentType' to filter by")
            return
        }
        addFilter(entry)
    }

    fun copy(): SpaceFeedFilter = SpaceFeedFilter(postTypeId, sortId).also {
        it.feedQueryEntries.addAll(feedQueryEntries)
        it.sort = sort
        it.sortId = sortId
    }

    override fun toString(): String = "SpaceFeedFilter(postTypeId=$postTypeId, sortId=$sortId)"
}
