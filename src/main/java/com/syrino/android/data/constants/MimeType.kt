package com.syrino.android.data.constants

object MimeType
{
    const val ANY = "*/*"
    const val IMAGE = "image/*"
    const val VIDEO = "video/*"

    /**
     * True for any image or video type, wildcard subtypes included.
     */
    @JvmStatic
    fun isImageOrVideoType(mimeType: String): Boolean
    {
        val type = mimeType.trim().lowercase()
        return type.startsWith("image/") || type.startsWith("video/")
    }
}
