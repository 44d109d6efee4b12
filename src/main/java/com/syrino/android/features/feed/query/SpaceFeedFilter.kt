package com.syrino.android.features.feed.query

import com.syrino.android.app.models.spaces.api.OwnableSpace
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
        postTypeId = entry.id
    }

    fun copy(): SpaceFeedFilter = SpaceFeedFilter(postTypeId, sortId)

    override fun toString(): String = "SpaceFeedFilter(postTypeId=$postTypeId, sortId=$sortId)"
}
