package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.linkedin.android.spyglass.mentions.MentionSpan
import androidx.appcompat.widget.AppCompatEditText

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString

/** The app's text field; knows the @-mention being typed at the cursor. */
open class CustomEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * The word being typed at the cursor when it is a mention: it starts with '@' (at the start
     * of the text or after white space) and has no white space. Returns what follows the '@'
     * ("" right after typing '@'), or null when the cursor is not in a mention.
     */
    val queryTokenIfValid: String?
        get() {
            val content = text ?: return null
            val cursor = selectionStart
            if (cursor < 0 || cursor != selectionEnd) return null
            var start = cursor
            while (start > 0 && !content[start - 1].isWhitespace() && content[start - 1] != MENTION_PREFIX) {
                start--
            }
            if (start == 0 || content[start - 1] != MENTION_PREFIX) return null
            val at = start - 1
            if (at > 0 && !content[at - 1].isWhitespace()) return null
            return content.substring(start, cursor)
        }

    /**
     * The text with each @-mention (a spyglass [MentionSpan] over it) written as a link to the
     * member, the form a post's content keeps mentions in; the rest is kept as typed.
     */
    val textWithMentionAnchors: String
        get() {
            val content = text ?: return ""
            val spans = content.getSpans(0, content.length, MentionSpan::class.java).sortedBy { content.getSpanStart(it) }
            if (spans.isEmpty()) return content.toString()
            val out = StringBuilder()
            var position = 0
            for (span in spans) {
                val start = content.getSpanStart(span)
                val end = content.getSpanEnd(span)
                if (start < position || start < 0) continue
                out.append(content, position, start)
                val mention = span.mention
                out.append("<a href=\"").append(MENTION_LINK_PATH).append(mention.suggestibleId).append("\">")
                out.append(TextUtils.htmlEncode(content.substring(start, end)))
                out.append("</a>")
                position = end
            }
            out.append(content, position, content.length)
            return out.toString()
        }

    /**
     * Ends the text with a question mark unless it is blank or already ends with one; the cursor
     * stays where it was. Answers whether the mark was added.
     */
    fun appendQuestionMark(): Boolean {
        val content = text ?: return false
        val trimmed = content.trimEnd()
        if (trimmed.isEmpty() || trimmed.last() == QUESTION_MARK) return false
        val selection = selectionStart
        content.append(QUESTION_MARK)
        if (selection >= 0) setSelection(selection.coerceAtMost(content.length - 1))
        return true
    }

    /** Sets the text resolved against this view's context; null clears it. */
    fun setText(text: MNString?) {
        setText(text?.get(context) ?: "")
    }

    fun setTextColor(color: MNColor) {
        if (color.isNotEmpty()) setTextColor(color.get(context))
    }

    /** Runs [onChanged] after every change of the text, by the user or by code. */
    fun addAfterTextChangedWatcher(onChanged: (Editable?) -> Unit): TextWatcher {
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) = onChanged(s)
        }
        addTextChangedListener(watcher)
        return watcher
    }

    private companion object {
        const val MENTION_PREFIX = '@'
        const val QUESTION_MARK = '?'
        /** Where a mention's link points: the member's profile, by id. */
        const val MENTION_LINK_PATH = "/members/"
    }
}
