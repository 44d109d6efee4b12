package com.syrino.android.features.feed.query

import com.syrino.android.features.feed.data.FeedQueryEntryData

/** The feed of one space, narrowed and sorted by [filter]. */
class SpaceFeedQuery(
    val spaceId: Long,
    val filter: SpaceFeedFilter = SpaceFeedFilter(),
) : FeedQuery()
{
    override fun generateKey(): String = generateFeedKey(spaceId)

    /** Drops the post type and the custom sort; true when there was something to drop. */
    fun clearFiltersAndSorting(): Boolean
    {
        val changed = filter.hasFilters() || filter.hasCustomSort()
        filter.clear()
        return changed
    }

    /** Sorts the feed by [entry]; null goes back to the space's default sort. */
    fun updateSort(entry: FeedQueryEntryData?)
    {
        filter.sort = entry
    }

    companion object
    {
        @JvmStatic
        fun generateFeedKey(spaceId: Long): String = "space_feed_$spaceId"
    }
}
