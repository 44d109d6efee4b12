package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A video asset; status follows its transcoding ("processing", "complete", "failed").
 */
class VideoAssetData : AssetData()
{
    @SerializedName("status") var status: String = ""
    @SerializedName("thumbnail_url") var thumbnailUrl: String = ""
    /** The uploaded image asset shown as the video's thumbnail; -1 for the generated one. */
    @SerializedName("thumbnail_id") var thumbnailId: Long = -1
    @SerializedName("duration") var duration: Int = 0
    @SerializedName("captions_enabled") var isCaptionsEnabled: Boolean = false

    val isComplete: Boolean get() = status == "complete"
}
