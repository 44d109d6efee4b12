package com.syrino.android.features.profile.models

import com.syrino.android.data.models.Person
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget

sealed class PersonState {
    /**
     * The suspend retry callback lets a caller run the failed load again from a coroutine.
     */
    data class Error(val error: Throwable, val onRetry: suspend () -> Unit) : PersonState()
    /**
     * Carries the Person, an edit callback that takes a ProfileEditScrollTarget, and an optional
     * scroll target state.
     */
    data class Success(
        val person: Person,
        val onEditClick: (editTargets: ProfileEditScrollTarget) -> Unit,
        val scrollTargetState: ProfileScrollTargetState? = null
    ) : PersonState() {
        /** Opens the profile editor at its location picker. */
        fun onEditLocationClicked() = onEditClick(ProfileEditScrollTarget.LocationPicker)
    }
    data object Loading : PersonState()
    data object Empty : PersonState()
}
