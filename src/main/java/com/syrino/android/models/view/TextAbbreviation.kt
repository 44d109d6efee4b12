package com.syrino.android.models.view

import android.content.Context

import com.syrino.android.app.models.strings.MNString

/**
 * This text cut to at most [maxChars] characters when shown: a longer one keeps its first
 * characters and ends with an ellipsis, so the result is still [maxChars] long.
 */
internal fun MNString.abbreviate(maxChars: Int): MNString {
    val source = this
    return object : MNString() {
        override fun get(context: Context): String = source.get(context).abbreviate(maxChars)
        override fun isBlank(): Boolean = source.isBlank()
        override fun equals(other: Any?): Boolean = other === this
        override fun hashCode(): Int = source.hashCode() * 31 + maxChars
    }
}

private fun String.abbreviate(maxChars: Int): String {
    if (maxChars <= 0) return ""
    if (length <= maxChars) return this
    if (maxChars == 1) return ELLIPSIS
    return take(maxChars - 1).trimEnd() + ELLIPSIS
}

private const val ELLIPSIS = "\u2026"
