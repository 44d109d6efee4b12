package com.syrino.android.features.settings.viewmodels

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ui.lambdas3.SwitchLambda
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.customfields.constants.ResponseType
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.customfields.models.CustomFieldScrollTargetState
import com.syrino.android.features.feed.screens.UiActionRunner
import com.syrino.android.features.profile.models.CustomFieldsPageableModel
import com.syrino.android.features.settings.screens.privateResponsesPageableModel
import com.syrino.android.ui.compose.components.infiniteloading.InfiniteLoadingModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import settings.callbacks.CallbackDispatcher

/**
 * The member's answers to the network's private custom fields (seen only by hosts). Text answers
 * are edited in place and saved together; [savingState] and [isBusy] are raised while saving and
 * lowered by [UiActionRunner] 16 (saved: back with a toast) or [CallbackDispatcher] 17 (failed).
 */
class SettingsPrivateResponsesFragmentModel : BaseComposeFragmentModel<SettingsPrivateResponsesFragmentModel>() {

    val listState = LazyListState()

    val savingState: MutableState<Boolean> = mutableStateOf(false)

    val isBusy: MutableState<Boolean> = mutableStateOf(false)

    /** The private fields loaded so far, in the server's order. */
    val fields = mutableStateListOf<CustomField>()

    /** One edit field per text field, keyed by the custom field's id, seeded with the answer. */
    val answers = mutableMapOf<Long, TextFieldState>()

    val pageable: CustomFieldsPageableModel = privateResponsesPageableModel

    /** Pages the list: its last row asks for the next page (VerticalInfiniteLoadingLambda). */
    val loadingModel = InfiniteLoadingModel<Long, CustomField>(pageable)

    /** The screen aims at no field: it lists them from the top. */
    val scrollTarget: CustomFieldScrollTargetState = CustomFieldScrollTargetState.HIGHLIGHTED(-1L)

    /**
     * A page came: its new fields join the list, each text field with an edit field seeded with
     * its answer.
     */
    fun onPageLoaded(result: Any?): Any {
        pageable.items.filter { field -> fields.none { it.id == field.id } }.forEach { field ->
            if (isTextField(field)) answers[field.id] = TextFieldState(field.textAnswer)
            fields.add(field)
        }
        return Unit
    }

    fun isTextField(field: CustomField): Boolean =
        field.responseType == ResponseType.SHORT_TEXT || field.responseType == ResponseType.LONG_TEXT

    /** Writes the edited answers onto the fields and commits them with the member's profile. */
    fun save() {
        if (savingState.value) return
        savingState.value = true
        isBusy.value = true
        fields.forEach { field ->
            answers[field.id]?.let { SwitchLambda(field, 27)(it.text.toString().trim()) }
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
