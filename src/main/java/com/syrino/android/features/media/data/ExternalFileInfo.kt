package com.syrino.android.features.media.data

/** A file that stays on another server (e.g. a picked GIF): the server fetches it from [url]. */
class ExternalFileInfo private constructor(
    override val mimeType: String,
    val url: String,
    /** What the file was picked with, e.g. "gif_picker". */
    val source: String,
) : FileInfo()
{
    override val isEmpty: Boolean
        get() = url.isBlank()

    override fun toString(): String = "ExternalFileInfo($mimeType, $url, $source)"

    companion object
    {
        @JvmStatic
        fun create(mimeType: String, url: String, source: String): ExternalFileInfo =
            ExternalFileInfo(mimeType, url, source)
    }
}
