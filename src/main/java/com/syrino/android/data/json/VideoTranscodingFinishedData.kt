package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * Realtime notice that a post's video finished transcoding; assetStatus is "complete" on success.
 */
class VideoTranscodingFinishedData : JsonData()
{
    @SerializedName("post_id") var postId: Long = -1
    @SerializedName("post_status") var postStatus: String = ""
    @SerializedName("asset_status") var assetStatus: String = ""
    @SerializedName("creator_id") var creatorId: Long = -1

    override fun isEmpty(): Boolean = postId < 0
}
