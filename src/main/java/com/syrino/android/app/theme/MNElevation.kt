package com.syrino.android.app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Shadow elevations, in step with the elevation_* dimensions of the view system. */
@Immutable
data class MNElevation(
    val none: Dp = 0.dp,
    val low: Dp = 2.dp,
    val medium: Dp = 4.dp,
    val high: Dp = 8.dp,
    val veryHigh: Dp = 16.dp,
)

val LocalMNElevation = staticCompositionLocalOf { MNElevation() }
