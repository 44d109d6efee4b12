package com.syrino.android.ui.components.search

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf

import com.syrino.android.app.models.strings.MNString

/**
 * The state of a search field: the text typed (in [textFieldState]) and the [hint] shown while
 * it is empty. [searchQueryProperty] follows the typed text as snapshot state.
 */
class SearchModel(val hint: MNString = MNString.EMPTY) {

    val textFieldState = TextFieldState()

    val searchQueryProperty: State<String> = derivedStateOf { textFieldState.text.toString() }

    val query: String get() = textFieldState.text.toString()

    fun clear() {
        textFieldState.edit { replace(0, length, "") }
    }
}
