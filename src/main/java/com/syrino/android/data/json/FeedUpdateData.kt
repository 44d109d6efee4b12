package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A realtime feed change: which post changed in which space.
 */
class FeedUpdateData : JsonData()
{
    @SerializedName("post_id") var postId: Long = -1
    @SerializedName("space_id") var spaceId: Long = -1

    override fun isEmpty(): Boolean = postId < 0
}
