/*
 * Supplies list defaults for a status icon: the theme icon tint, a transparent background and no
 * padding, with a spacing200 icon inside a spacing300 outer box, unlike the grid's matching sizes.
 */
package com.syrino.android.features.course.compose.styles

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.syrino.android.app.theme.MNTheme

open class BaseListStatusIconStyle : BaseStatusIconStyle {
    @Composable override fun tintColor() = MNTheme.colors.icon
    @Composable override fun backgroundColor() = Color.Transparent

    @Composable override fun outerSize() = MNTheme.spaces.spacing300
    @Composable override fun iconSize() = MNTheme.spaces.spacing200
    @Composable override fun padding() = 0.dp
}
