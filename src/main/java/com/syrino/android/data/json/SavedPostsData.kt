/*
 * Wraps the ids of saved posts; an empty id list makes it empty.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

class SavedPostsData : JsonData()
{
    @SerializedName("saved_post_ids") var savedPostIds: List<Long> = emptyList()

    override fun isEmpty(): Boolean = savedPostIds.isEmpty()
}
