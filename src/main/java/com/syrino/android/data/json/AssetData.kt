package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * An uploaded file (image, video or document) as the server stores it.
 */
open class AssetData : JsonData()
{
    @SerializedName("id") var id: Long = -1
    @SerializedName("url", alternate = ["asset_url"]) var assetUrl: String = ""
    @SerializedName("filename") var filename: String = ""
    @SerializedName("content_type") var contentType: String = ""
    @SerializedName("is_image") var isImage: Boolean = false

    override fun isEmpty(): Boolean = id < 0 && assetUrl.isBlank()

    companion object
    {
        /**
         * An asset known only by its URL, for downloading a file that was never uploaded here.
         */
        @JvmStatic
        fun createForDownload(url: String): AssetData = AssetData().apply { assetUrl = url }
    }
}
