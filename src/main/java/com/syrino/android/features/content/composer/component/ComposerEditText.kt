package com.syrino.android.features.content.composer.component

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import com.linkedin.android.spyglass.ui.MentionsEditText

/**
 * The composer's text field: mentions typed in it are spans, which the posted text carries as
 * anchors (`<a href="mention://ID">name</a>`).
 */
class ComposerEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : MentionsEditText(context, attrs)
{
    /** The text with each mention span replaced by its anchor; other text is HTML-escaped. */
    val textWithMentionAnchors: String
        get()
        {
            val text = mentionsText
            val spans = text.mentionSpans.sortedBy { text.getSpanStart(it) }
            val out = StringBuilder()
            var position = 0
            for (span in spans)
            {
                val start = text.getSpanStart(span)
                val end = text.getSpanEnd(span)
                if (start < position) continue
                out.append(TextUtils.htmlEncode(text.substring(position, start)))
                out.append("<a href=\"mention://").append(span.mention.suggestibleId).append("\">")
                    .append(TextUtils.htmlEncode(text.substring(start, end))).append("</a>")
                position = end
            }
            out.append(TextUtils.htmlEncode(text.substring(position)))
            return out.toString()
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
