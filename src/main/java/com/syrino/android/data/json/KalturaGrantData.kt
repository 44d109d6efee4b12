package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * Permission to upload videos to the video host: the session and one upload token a file. A
 * token's parent_id groups the files of one post, so progress is reported a post at a time.
 */
class KalturaGrantData : JsonData()
{
    @SerializedName("ks") var session: String = ""
    @SerializedName("upload_tokens") var uploadTokens: List<UploadToken> = emptyList()

    class UploadToken : java.io.Serializable
    {
        @SerializedName("id") var id: String = ""
        @SerializedName("parent_id") var parentId: Long = -1
        @SerializedName("file_size") var fileSize: Long = 0
        @SerializedName("uploaded_file_size") var uploadedFileSize: Long = 0
    }

    /**
     * Whole percent (0-100) of the bytes uploaded over all files of [parentId]; 0 when it has no
     * file or no size yet.
     */
    fun computeOverallProgress(parentId: Long): Int
    {
        val tokens = uploadTokens.filter { it.parentId == parentId }
        val total = tokens.sumOf { it.fileSize }
        if (total <= 0) return 0
        val uploaded = tokens.sumOf { it.uploadedFileSize.coerceIn(0, it.fileSize) }
        return (uploaded * 100 / total).toInt()
    }

    override fun isEmpty(): Boolean = session.isBlank()
}
