package com.syrino.android.features.profile.models

import com.syrino.android.data.models.User
import com.syrino.android.features.customfields.models.CustomField

/**
 * What the profile edit screen shows: nothing yet, a load in progress, a failed load that can be
 * retried, or the loaded user with the screen's handlers and edit fields.
 */
sealed class UserState {

    /**
     * Brings the state up to date: a failed load is tried again; the other states follow the user
     * as they change, so there is nothing to do for them.
     */
    open suspend fun updateUserState() {}

    data object Empty : UserState()

    data object Loading : UserState()

    data class Error(val error: Throwable, val onRetry: suspend () -> Unit) : UserState() {
        override suspend fun updateUserState() {
            onRetry()
        }
    }

    /**
     * The loaded user. The edit fields are built from the user when the state is made, and
     * [copy] keeps them, so typing survives later state changes.
     */
    data class Success(
        val user: User,
        @get:JvmName("getOnCustomFieldEditClick")
        val onEditCustomField: (CustomField) -> Unit,
        @get:JvmName("getOnCustomFieldClearClick")
        val onClearCustomField: (CustomField) -> Unit,
        val onSaved: () -> Unit,
        val scrollTargetState: ScrollTargetState? = null,
        val aboutMeState: GeneratedAboutMeState,
        val textFieldValues: ProfileEditTextFields = ProfileEditTextFields(),
    ) : UserState()
}
