/*
 * Locked list variant with a muted tint and spacing050 padding, while the background stays
 * transparent and the outer size stays the inherited spacing300.
 */
package com.syrino.android.features.course.compose.styles

import androidx.compose.runtime.Composable

import com.syrino.android.app.theme.MNTheme

class ListLockedStatusIconStyle: BaseListStatusIconStyle() {
    @Composable override fun tintColor() = MNTheme.colors.iconMuted
    @Composable override fun iconSize() = MNTheme.spaces.spacing200
    @Composable override fun padding() = MNTheme.spaces.spacing050
}
