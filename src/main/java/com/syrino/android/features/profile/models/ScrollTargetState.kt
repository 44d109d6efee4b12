package com.syrino.android.features.profile.models

import androidx.compose.runtime.Immutable
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget

/**
 * The edit screen's pending scroll: where to, and what to run once the scroll got there.
 */
@Immutable
data class ScrollTargetState(
    val scrollTarget: ProfileEditScrollTarget,
    val onScrollToTarget: suspend () -> Unit
)
