package com.syrino.android.app.component.edit

import android.view.inputmethod.EditorInfo

/**
 * The keyboard action of an edit field; [value] is the EditorInfo IME action given to the input.
 */
enum class EditComponentImeOptions(val value: Int) {
    /** Moves focus to the next field. */
    ACTION_NEXT(EditorInfo.IME_ACTION_NEXT),

    /** Closes the keyboard: the last field of a form. */
    ACTION_DONE(EditorInfo.IME_ACTION_DONE),
}
