package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.text.Editable
import android.text.TextWatcher
import com.linkedin.android.spyglass.ui.MentionsEditText

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString

/** The app's text field (spyglass's, as the composer's is); knows the @-mention being typed at the cursor. */
open class CustomEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : MentionsEditText(context, attrs, defStyleAttr) {

    /**
     * The word being typed at the cursor when it is a mention: it starts with '@' (at the start
     * of the text or after white space) and has no white space. Returns what follows the '@'
     * ("" right after typing '@'), or null when the cursor is not in a mention.
     * (Named apart from spyglass's own getQueryTokenIfValid, which gives the tokenizer's token.)
     */
    @get:JvmName("getMentionQueryIfValid")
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

    /** Sets the text resolved against this view's context; null clears it. */
    fun setText(text: MNString?) {
        setText(text?.get(context) ?: "")
    }

    /** The field's text without leading and trailing white space ("" when empty). */
    val trimmedText: String
        get() = text?.toString()?.trim().orEmpty()

    /** True when the field is empty or holds only white space. */
    fun isBlank(): Boolean = text.isNullOrBlank()

    /** Empties the field. */
    fun clear() {
        text?.clear()
    }

    /** Puts the cursor after the last character. */
    fun setCursorToEnd() {
        setSelection(text?.length ?: 0)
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
    }
}
