/*
 * Holds the corner radius sizes in dp; circle uses 50 percent corners, which fully rounds the
 * shorter side into a pill or circle.
 */
package com.syrino.android.app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Immutable
data class MNRadii(
    val none: Dp = 0.dp,
    val small: Dp = 4.dp,
    val medium: Dp = 8.dp,
    val large: Dp = 16.dp,
    val extraLarge: Dp = 32.dp,
    val circle: RoundedCornerShape = RoundedCornerShape(50)
)
