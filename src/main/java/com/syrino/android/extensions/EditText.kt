package com.syrino.android.extensions

import android.widget.EditText

/** The field's text without leading and trailing white space ("" when empty). */
val EditText.trimmedText: String
    get() = text?.toString()?.trim().orEmpty()
