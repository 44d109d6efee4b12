package com.syrino.android.extensions

import android.content.Context
import android.text.format.DateUtils
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.time.TimeKeeper

private val WHITESPACE = Regex("\\s+")
private val SKIN_TONE_MODIFIERS = Regex("[\\x{1F3FB}-\\x{1F3FF}]")
private const val REDACT_VISIBLE = 2

/** The empty string; reads as `String.empty()` at call sites. */
fun String.Companion.empty(): String = ""

fun CharSequence?.isNotBlankOrNull(): Boolean = !isNullOrBlank()

/** This string when it has non-blank content, otherwise [fallback]. */
@JvmOverloads
fun String?.getIfNotBlank(fallback: String = ""): String = if (isNullOrBlank()) fallback else this

/** [value] when it has non-blank content, otherwise [fallback]. */
@JvmName("getIfNotBlankOf")
fun getIfNotBlank(value: String?, fallback: String): String = value.getIfNotBlank(fallback)

fun String.removeAllSpaces(): String = replace(WHITESPACE, "")

/** True for a non-empty run of decimal digits. */
fun String.isNumeric(): Boolean = isNotEmpty() && all { it.isDigit() }

/**
 * Masks a sensitive value for logs: only the first and last [REDACT_VISIBLE] characters stay
 * (short values are masked entirely).
 */
fun String?.redact(): String {
    if (this == null) return "null"
    if (length <= REDACT_VISIBLE * 3) return "*".repeat(length)
    return take(REDACT_VISIBLE) + "*".repeat(length - REDACT_VISIBLE * 2) + takeLast(REDACT_VISIBLE)
}

@JvmName("redactValue")
fun redact(value: String?): String = value.redact()

/** Shortens to the first [start] and last [end] characters with an ellipsis between them. */
fun String.inTextEllipsis(start: Int, end: Int): String =
    if (length <= start + end) this else take(start) + "…" + takeLast(end)

/**
 * The text before [endIndex] without its last (possibly partly typed) word, e.g. the text in
 * front of a hashtag being typed.
 */
fun removeLastWord(text: String, endIndex: Int): String {
    val prefix = text.take(endIndex.coerceIn(0, text.length))
    val lastBreak = prefix.indexOfLast { it.isWhitespace() }
    return if (lastBreak < 0) "" else prefix.substring(0, lastBreak + 1)
}

/** The emoji without skin tone modifiers, so all its variants group together. */
fun String.getBaseEmoji(): String = replace(SKIN_TONE_MODIFIERS, "")

/** Appends [text] on a new line (no leading newline while the builder is empty). */
fun StringBuilder.appendWithNewLine(text: CharSequence?): StringBuilder {
    if (isNotEmpty()) append('\n')
    return append(text)
}

/** Width in pixels of this text drawn with the text appearance [styleRes]. */
fun String.measureTextForStyle(@androidx.annotation.StyleRes styleRes: Int): Float {
    val textView = android.widget.TextView(com.syrino.android.TechDebt.getContext())
    androidx.core.widget.TextViewCompat.setTextAppearance(textView, styleRes)
    return textView.paint.measureText(this)
}

/** This text as an [MNString]; null or empty gives the empty string. */
fun String?.toMNString(): MNString = MNString.fromString(this)

/** The time of this ISO 8601 instant relative to now, e.g. "3 hours ago"; blank when unset. */
fun String?.toRelativeLongTime(context: Context): String
{
    val time = TimeKeeper.parseInstant(this)?.toEpochMilli() ?: return ""
    return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()
}

/** Opens this link in the browser. */
fun String.openWebBrowser() = AppUtil.launchBrowser(this)
