/*
 * Small text helpers: email checking, truncation, hashtag matching and short number labels.
 */
package com.syrino.android.models.utils

import android.util.Patterns
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

object StringUtil {

    /** A hashtag: `#` followed by letters, digits or underscores. */
    private val HASHTAG_PATTERN: Pattern = Pattern.compile("#([\\p{L}\\p{N}_]+)")

    /**
     * Trims before matching, so surrounding spaces are accepted; null or blank input gives false.
     */
    @JvmStatic
    fun isValidEmailAddress(email: CharSequence?): Boolean =
        !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    /** Cuts [text] to [maxLength] characters, the last being an ellipsis when it was cut. */
    @JvmStatic
    fun truncateTextWithEllipsis(text: String?, maxLength: Int): String {
        if (text == null) return ""
        if (text.length <= maxLength) return text
        // With maxLength 1 the result is just the ellipsis, and 0 gives an empty string.
        if (maxLength <= 1) return "…".take(maxLength)
        // For "Hello world" and 7, take(6) gives "Hello ", trimEnd drops the space, and "Hello…"
        // ends one character short of maxLength.
        return text.take(maxLength - 1).trimEnd() + "…"
    }

    @JvmStatic
    fun getHashtagsMatcher(text: CharSequence?): Matcher = HASHTAG_PATTERN.matcher(text ?: "")

    /** 999 -> "999", 1500 -> "1.5K", 2000000 -> "2M". */
    @JvmStatic
    fun minifyNumber(number: Number): String {
        val value = number.toDouble()
        val (scaled, suffix) = when {
            value >= 1_000_000_000 -> value / 1_000_000_000 to "B"
            value >= 1_000_000 -> value / 1_000_000 to "M"
            value >= 1_000 -> value / 1_000 to "K"
            else -> return number.toLong().toString()
        }
        // Flooring truncates instead of rounding: 1999 gives 1.999, floor(19.99)/10 = 1.9, so
        // "1.9K"; a whole value such as 2.0 loses ".0".
        val text = String.format(Locale.US, "%.1f", Math.floor(scaled * 10) / 10).removeSuffix(".0")
        return text + suffix
    }

    @JvmStatic
    fun toStringOrNullText(value: Any?): String = value?.toString() ?: "null"
}
