package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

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
}
