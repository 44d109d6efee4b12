package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A spaces collection shown as an embedded link or a reaction target.
 */
class EmbeddedLinkSpaceCollectionData : JsonData()
{
    @SerializedName("id") var id: Long = -1
    @SerializedName("name") var name: String = ""
    @SerializedName("image_url") var imageUrl: String = ""
    @SerializedName("space_count") var spaceCount: Int = 0

    override fun isEmpty(): Boolean = id < 0
}
