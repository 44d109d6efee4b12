package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The video host's answer to one uploaded chunk or file.
 */
class KalturaUploadData : JsonData()
{
    @SerializedName("id") var uploadTokenId: String = ""
    @SerializedName("status") var status: Int = -1
    @SerializedName("fileSize") var fileSize: Double = 0.0
    @SerializedName("uploadedFileSize") var uploadedFileSize: Double = 0.0

    override fun isEmpty(): Boolean = uploadTokenId.isBlank()
}
