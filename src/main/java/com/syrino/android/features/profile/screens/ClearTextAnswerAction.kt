package com.syrino.android.features.profile.screens

import androidx.compose.runtime.MutableState
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.features.customfields.models.CustomField

/**
 * Clears a custom field's text answer (a change of the user's, which the next save sends) and
 * flips a Compose flag so the composable that owns the flag recomposes.
 */
internal class ClearTextAnswerAction(
    private val field: CustomField,
    private val clearedState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The user's change (the next save sends it) blanks the field object; without setting the
        // flag after this, Compose would not notice the change.
        User.current().updateTextCustomField(field, String.empty())
        clearedState.value = true
    }
}
