package com.syrino.android.ui.compose.components.avatar.bi

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Two overlapping avatars: each is [avatarDiameter] wide and the pair fills a square of
 * [totalSize], the second offset to the opposite corner.
 */
@Immutable
enum class BiAvatarSize(
    val avatarDiameter: Dp,
    val totalSize: Dp,
) {
    NANO(11.dp, 16.dp),
    MICRO(14.dp, 20.dp),
    TINY(16.dp, 24.dp),
    SMALL(22.dp, 32.dp),
    MEDIUM(28.dp, 40.dp),
    LARGE(32.dp, 48.dp),
    HUGE(44.dp, 64.dp),
    GIGANTIC(64.dp, 96.dp)
}
