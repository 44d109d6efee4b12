package com.syrino.android.features.settings.viewmodels

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.customfields.constants.CustomFieldVisiblityType
import com.syrino.android.features.customfields.constants.ResponseType
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.feed.screens.UiActionRunner
import com.syrino.android.features.profile.models.CustomFieldsPageableModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import kotlinx.coroutines.launch
import settings.callbacks.CallbackDispatcher

/**
 * The member's answers to the network's private custom fields (seen only by hosts). Text answers
 * are edited in place and saved together; [savingState] and [isBusy] are raised while saving and
 * lowered by [UiActionRunner] 16 (saved: back with a toast) or [CallbackDispatcher] 17 (failed).
 */
class SettingsPrivateResponsesFragmentModel : BaseComposeFragmentModel<SettingsPrivateResponsesFragmentModel>() {

    val scrollState = ScrollState(0)

    val savingState: MutableState<Boolean> = mutableStateOf(false)

    val isBusy: MutableState<Boolean> = mutableStateOf(false)

    /** The private fields loaded so far, in the server's order. */
    val fields = mutableStateListOf<CustomField>()

    /** One edit field per text field, keyed by the custom field's id, seeded with the answer. */
    val answers = mutableMapOf<Long, TextFieldState>()

    private val pageable = CustomFieldsPageableModel(
        userId = User.current().id,
        includeBadges = false,
        customFieldVisiblity = CustomFieldVisiblityType.PRIVATE,
        includeOnlyWithResponses = false,
    )

    init {
        loadMore()
    }

    /** Loads the next page of private fields, if there is one and none is loading. */
    fun loadMore() {
        viewModelScope.launch {
            pageable.nextPageLoadStrategy.fetchMore()
            pageable.items.filter { field -> fields.none { it.id == field.id } }.forEach { field ->
                if (isTextField(field)) answers[field.id] = TextFieldState(field.textAnswer)
                fields.add(field)
            }
        }
    }

    fun isTextField(field: CustomField): Boolean =
        field.responseType == ResponseType.SHORT_TEXT || field.responseType == ResponseType.LONG_TEXT

    /** Writes the edited answers onto the fields and commits them with the member's profile. */
    fun save() {
        if (savingState.value) return
        savingState.value = true
        isBusy.value = true
        fields.forEach { field ->
            answers[field.id]?.let { field.textAnswer = it.text.toString().trim() }
        }
        User.current().commitChanges(
            FragmentNavigator.subscriptionHandler,
            UiActionRunner(this, 16),
            CallbackDispatcher(this, 17)
        )
    }

    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass != SettingsPrivateResponsesFragmentModel::class.java) {
                throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
            }
            return SettingsPrivateResponsesFragmentModel() as T
        }
    }
}
