/*
 * Holds the editor state for one long-text custom field. The text field starts out holding the
 * field's existing text answer, and the scroll position starts at the top.
 */
package com.syrino.android.features.profile.viewmodels

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

class LongTextCustomFieldFragmentModel(
    val customField: CustomField
) : BaseComposeFragmentModel<LongTextCustomFieldFragmentModel>() {

    val scrollState = ScrollState(0)

    /**
     * The field is a var holding Compose state, so replacing the TextFieldState and editing its
     * text both reach the screen.
     */
    var inputText: MutableState<TextFieldState> = mutableStateOf(TextFieldState(initialText = customField.textAnswer))

    class Factory(private val customField: CustomField) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The factory can only build this model for the field it was given, and any other
            // requested class throws.
            if (modelClass != LongTextCustomFieldFragmentModel::class.java) {
                throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
            }
            return LongTextCustomFieldFragmentModel(customField) as T
        }
    }
}
