package com.syrino.android.features.debug.bugreporter.data

import android.graphics.Bitmap

/** What the bug reporter files: the user's summary and description, a screenshot and attachments. */
class BugReport(
    val summary: String,
    val description: String,
    val screenshot: Bitmap? = null
) {
    private val files = mutableListOf<BugAttachment>()

    val attachments: List<BugAttachment>
        get() = files.toList()

    /** Adds [attachment]; one with the same file name is replaced. */
    fun attachFile(attachment: BugAttachment) {
        files.removeAll { it.fileName == attachment.fileName }
        files.add(attachment)
    }
}
