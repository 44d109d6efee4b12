package com.syrino.android.features.badges.components.models

import androidx.compose.runtime.Immutable

/**
 * What the badge detail popup shows: the badge once loaded, or that it could not be found (the
 * popup then tells so and closes).
 */
@Immutable
data class BadgeDetailPopupModel(
    val badgeId: Long = -1,
    val name: String = "",
    val memberCount: Int = 0,
    val isLoading: Boolean = true,
    val badgeNotFound: Boolean = false,
)
