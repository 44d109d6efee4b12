package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A prompt card in the feed; advertisementId is reported with clicks.
 */
class PromptData : JsonData()
{
    @SerializedName("id") var id: Long = -1
    @SerializedName("advertisement_id") var advertisementId: Long = -1
    @SerializedName("title") var title: String = ""
    @SerializedName("text") var text: String = ""
    @SerializedName("link") var link: String = ""
    @SerializedName("image_url") var imageUrl: String = ""

    override fun isEmpty(): Boolean = id < 0
}
