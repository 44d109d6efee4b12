package com.syrino.android.features.media.attachments.file

import com.syrino.android.features.media.attachments.BaseAttachmentModel

/** A file attached to a post or a comment: its name and subtitle, and what a tap on it does. */
class FileAttachmentModel : BaseAttachmentModel()
{
    /** Runs when the file is tapped; without it a tap downloads the file. */
    var onClickHandler: (() -> Unit)? = null

    /** The attachment shown, as a file (an empty file when something else is attached). */
    val fileAttachment: FileAttachment
        get() = attachment as? FileAttachment ?: FileAttachment()

    fun hasClickHandler(): Boolean = onClickHandler != null

    fun signalClick()
    {
        onClickHandler?.invoke()
    }
}
