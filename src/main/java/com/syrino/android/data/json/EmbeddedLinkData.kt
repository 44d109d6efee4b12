package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The preview of a link pasted into a post or profile, as the server resolved it.
 */
class EmbeddedLinkData : JsonData()
{
    @SerializedName("id") var id: Long = -1
    @SerializedName("url") var url: String = ""
    @SerializedName("title") var title: String = ""
    @SerializedName("description") var description: String = ""
    @SerializedName("image_url") var imageUrl: String = ""
    @SerializedName("site_name") var siteName: String = ""
    /** "video", or the kind of the network's page it points at ("space", "event", "plan", "collection", "post"); other links are outside ones. */
    @SerializedName("link_type") var linkType: String = ""

    /** Callers read this both as a property and as isVideo(); both give the same answer. */
    @get:JvmName("isVideoValue")
    val isVideo: Boolean get() = linkType == "video"

    fun isVideo(): Boolean = linkType == "video"

    override fun isEmpty(): Boolean = url.isBlank()
}
