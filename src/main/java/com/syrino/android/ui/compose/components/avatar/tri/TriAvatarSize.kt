package com.syrino.android.ui.compose.components.avatar.tri

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Three avatars in a triangle: each is [avatarDiameter] wide and together they fill a square of
 * [totalSize].
 */
@Immutable
enum class TriAvatarSize(
    val avatarDiameter: Dp,
    val totalSize: Dp,
) {
    NANO(9.dp, 16.dp),
    MICRO(11.dp, 20.dp),
    TINY(13.dp, 24.dp),
    SMALL(18.dp, 32.dp),
    MEDIUM(22.dp, 40.dp),
    LARGE(26.dp, 48.dp),
    HUGE(36.dp, 64.dp),
    GIGANTIC(54.dp, 96.dp)
}
