/*
 * Carries a ProfileScrollTarget and a suspending onScrolled callback as one value marked immutable
 * for Compose.
 */
package com.syrino.android.features.profile.models

import androidx.compose.runtime.Immutable

import com.syrino.android.features.profile.constants.ProfileScrollTarget

@Immutable
data class ProfileScrollTargetState(
    val scrollTarget: ProfileScrollTarget,
    val onScrolled: suspend () -> Unit
)
