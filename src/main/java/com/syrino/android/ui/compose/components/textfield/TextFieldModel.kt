package com.syrino.android.ui.compose.components.textfield

import androidx.compose.foundation.text.input.TextFieldState
import com.syrino.android.app.models.strings.MNString

/**
 * A text field with its [title], [description] and [placeholder]; [inputText] holds what was
 * typed and [onTextChange] hears each change.
 */
class TextFieldModel(
    val title: MNString,
    val description: MNString,
    val placeholder: MNString,
    val inputText: TextFieldState,
    val onTextChange: (String) -> Unit,
)
