package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.ScrollView

/** A monospaced text area that output is written to line by line, as in a terminal. */
class ConsoleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : CustomTextView(context, attrs) {

    init {
        typeface = Typeface.MONOSPACE
        setTextIsSelectable(true)
    }

    /** Appends [line] and a line break; with no argument just ends the current line. */
    @JvmOverloads
    fun writeLine(line: CharSequence = "") {
        append(line)
        append("\n")
    }

    fun clear() {
        text = ""
    }

    /** Told of text entered into the console (e.g. pasted); the screen puts it on its command line. */
    var onInput: ((String) -> Unit)? = null

    /** Enters [text] into the console: to [onInput] when set, else written out as a line. */
    fun inputFromText(text: String) {
        val handler = onInput
        if (handler != null) handler(text) else writeLine(text)
    }

    /** Brings the last line into view inside the scrolling parent. */
    fun scrollToEnd() {
        val scroller = parent as? ScrollView ?: return
        scroller.post { scroller.fullScroll(ScrollView.FOCUS_DOWN) }
    }
}
