package com.syrino.android.features.profile.constants

import com.syrino.android.features.customfields.models.CustomFieldScrollTargetState
import java.io.Serializable

/**
 * Where the profile edit screen scrolls to when it opens: nowhere, a custom field (with the
 * field's highlight state once reached) or the location picker.
 */
sealed class ProfileEditScrollTarget : Serializable {

    data object None : ProfileEditScrollTarget() {
        private fun readResolve(): Any = None
    }

    data class CustomField(
        val customFieldId: Long?,
        val state: CustomFieldScrollTargetState? = null
    ) : ProfileEditScrollTarget()

    data object LocationPicker : ProfileEditScrollTarget() {
        private fun readResolve(): Any = LocationPicker
    }
}
