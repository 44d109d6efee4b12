package com.syrino.android.features.media.data

import java.io.Serializable

/** A file about to be attached: where it comes from is up to the subclass; [empty] is none. */
abstract class FileInfo : Serializable
{
    abstract val mimeType: String

    open val isImage: Boolean
        get() = mimeType.startsWith("image/")

    val isVideo: Boolean
        get() = mimeType.startsWith("video/")

    open val isEmpty: Boolean
        get() = false

    private object None : FileInfo()
    {
        private fun readResolve(): Any = None
        override val mimeType: String get() = ""
        override val isEmpty: Boolean get() = true
    }

    companion object
    {
        /** No file: drafts hold it when nothing is pending. */
        @JvmField
        val empty: FileInfo = None
    }
}
