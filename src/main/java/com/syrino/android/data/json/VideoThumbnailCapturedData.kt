package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * Realtime notice that a thumbnail was taken from an uploaded video.
 */
class VideoThumbnailCapturedData : JsonData()
{
    @SerializedName("external_asset_id") var externalAssetId: Long = -1
    @SerializedName("thumbnail_asset_id") var thumbnailAssetId: Long = -1
    @SerializedName("thumbnail_url") var thumbnailUrl: String = ""

    override fun isEmpty(): Boolean = externalAssetId < 0
}
