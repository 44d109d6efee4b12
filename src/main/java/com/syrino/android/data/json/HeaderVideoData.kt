package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The video shown in a space's or plan's header.
 */
class HeaderVideoData : JsonData()
{
    @SerializedName("id") var id: Long = -1
    @SerializedName("url") var url: String = ""
    @SerializedName("thumbnail_url") var thumbnailUrl: String = ""
    @SerializedName("external_asset_id") var externalAssetId: Long = -1

    override fun isEmpty(): Boolean = url.isBlank() && externalAssetId < 0
}
