package com.syrino.android.app.component.edit

import android.text.InputType

/**
 * The input type of an edit field; [style] holds the InputType class and flags given to the input.
 */
enum class EditComponentInputStyle(val style: Int) {
    /** Text with the first letter of each word capitalized (names, addresses). */
    CAP_WORDS(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS),
}
