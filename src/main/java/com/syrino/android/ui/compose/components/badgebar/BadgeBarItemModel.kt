package com.syrino.android.ui.compose.components.badgebar

import androidx.compose.runtime.Immutable

/** One badge in a member's badge bar: which badge (tapping opens its detail) and its picture. */
@Immutable
data class BadgeBarItemModel(
    val badgeId: Long,
    val imageUrl: String,
    val name: String,
)
