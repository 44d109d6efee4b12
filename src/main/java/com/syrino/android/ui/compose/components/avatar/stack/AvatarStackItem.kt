package com.syrino.android.ui.compose.components.avatar.stack

import androidx.compose.runtime.Immutable

/**
 * One avatar of an overlapping row of avatars, keyed by [id]. A ghost is drawn faded: a stand-in
 * kept while the real avatars load.
 */
@Immutable
data class AvatarStackItem(
    val id: Long,
    val avatarUrl: String = "",
    val isGhost: Boolean = false,
)
