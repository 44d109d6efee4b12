/*
 * Completed list variant that puts the icon on a success-filled background with the on-image tint,
 * a spacing150 icon and spacing050 padding, while the spacing300 outer size stays inherited.
 */
package com.syrino.android.features.course.compose.styles

import androidx.compose.runtime.Composable

import com.syrino.android.app.theme.MNTheme

class ListCompletedStatusIconStyle: BaseListStatusIconStyle() {
    @Composable override fun tintColor() = MNTheme.colors.iconOnImage
    @Composable override fun backgroundColor() = MNTheme.colors.fillSuccess
    @Composable override fun iconSize() = MNTheme.spaces.spacing150
    @Composable override fun padding() = MNTheme.spaces.spacing050
}
