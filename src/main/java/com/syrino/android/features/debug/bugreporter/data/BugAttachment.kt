package com.syrino.android.features.debug.bugreporter.data

/** A file sent with a bug report: its name, MIME type and content. */
class BugAttachment(
    val fileName: String,
    val mimeType: String,
    val content: ByteArray
) {
    val isText: Boolean
        get() = mimeType.startsWith("text/")

    /** The content read as UTF-8; meaningful for text attachments only. */
    fun contentAsText(): String = String(content, Charsets.UTF_8)

    companion object {
        @JvmStatic
        fun createTextFile(fileName: String, text: String): BugAttachment =
            BugAttachment(fileName, "text/plain", text.toByteArray(Charsets.UTF_8))
    }
}
