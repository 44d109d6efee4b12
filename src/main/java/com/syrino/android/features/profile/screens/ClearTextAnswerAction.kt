package com.syrino.android.features.profile.screens

import androidx.compose.runtime.MutableState
import com.syrino.android.extensions.empty
import com.syrino.android.features.customfields.models.CustomField

/**
 * Clears a custom field's text answer in place and flips a Compose flag so the composable that
 * owns the flag recomposes.
 */
internal class ClearTextAnswerAction(
    private val field: CustomField,
    private val clearedState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The field object is mutated directly; without setting the flag after this, Compose would
        // not notice the change.
        field.textAnswer = String.empty()
        clearedState.value = true
    }
}
