package com.syrino.android.features.content.composer.component

import android.content.Context
import android.text.TextUtils
import android.text.style.URLSpan
import android.util.AttributeSet
import com.linkedin.android.spyglass.mentions.MentionSpan
import com.syrino.android.ui.views.CustomEditText

/**
 * The composer's text field: mentions typed in it are spans, which the posted text carries as
 * anchors (`<a href="mention://ID">name</a>`).
 */
class ComposerEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : CustomEditText(context, attrs)
{
    /**
     * The text with each mention (a span, or a post's mention link the field shows) replaced by its
     * anchor; other text is HTML-escaped, with each line break a `<br>`.
     */
    val textWithMentionAnchors: String
        get()
        {
            val text = mentionsText
            val spans = (text.mentionSpans + text.getSpans(0, text.length, URLSpan::class.java).filter { it.url.startsWith("mention://") }).sortedBy { text.getSpanStart(it) }
            val out = StringBuilder()
            var position = 0
            for (span in spans)
            {
                val start = text.getSpanStart(span)
                val end = text.getSpanEnd(span)
                if (start < position) continue
                out.append(TextUtils.htmlEncode(text.substring(position, start)))
                out.append("<a href=\"mention://").append((span as? MentionSpan)?.mention?.suggestibleId ?: (span as URLSpan).url.removePrefix("mention://")).append("\">")
                    .append(TextUtils.htmlEncode(text.substring(start, end))).append("</a>")
                position = end
            }
            out.append(TextUtils.htmlEncode(text.substring(position)))
            return out.toString().replace("\n", "<br>")
        }

    /**
     * Appends "?" unless the text already ends with one; the cursor stays where it was. Returns
     * whether a mark was appended.
     */
    fun appendQuestionMark(): Boolean
    {
        val current = text ?: return false
        if (current.isBlank() || current.trimEnd().endsWith("?")) return false
        val cursor = selectionStart
        current.append("?")
        if (cursor >= 0) setSelection(cursor.coerceAtMost(current.length))
        return true
    }
}
