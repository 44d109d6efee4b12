package com.syrino.android.models.utils

import androidx.core.text.HtmlCompat

object HtmlUtil {

    private val BREAK_TAG = Regex("<br\\s*/?>", RegexOption.IGNORE_CASE)

    /** The plain text of an HTML fragment (tags dropped, entities decoded, each `<br>` a line break, ends trimmed). */
    @JvmStatic
    fun stripHtml(html: String?): String {
        if (html.isNullOrEmpty()) return ""
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
            .toString()
            .trim()
    }

    /** Turns `<br>` tags into newlines so line breaks survive as plain text. */
    @JvmStatic
    fun replaceBreakWithNewline(html: String?): String = html?.replace(BREAK_TAG, "\n") ?: ""
}
