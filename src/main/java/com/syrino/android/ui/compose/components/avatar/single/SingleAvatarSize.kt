package com.syrino.android.ui.compose.components.avatar.single

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Sizes of one avatar: its [diameter], the corner radius it gets when drawn SQUARE, and the
 * diameter of the status indicator on its edge.
 */
@Immutable
enum class SingleAvatarSize(
    val diameter: Dp,
    val squareCornerRadius: Dp,
    val indicatorDiameter: Dp,
) {
    NANO(16.dp, 4.dp, 4.dp),
    MICRO(20.dp, 4.dp, 6.dp),
    TINY(24.dp, 6.dp, 6.dp),
    SMALL(32.dp, 8.dp, 8.dp),
    MEDIUM(40.dp, 10.dp, 10.dp),
    LARGE(48.dp, 12.dp, 12.dp),
    HUGE(64.dp, 16.dp, 14.dp),
    GIGANTIC(96.dp, 24.dp, 18.dp)
}
