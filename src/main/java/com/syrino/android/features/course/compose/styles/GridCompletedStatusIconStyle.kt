/*
 * Completed grid variant that keeps every grid default except the tint, which becomes the button
 * fill color.
 */
package com.syrino.android.features.course.compose.styles

import androidx.compose.runtime.Composable

import com.syrino.android.app.theme.MNTheme

class GridCompletedStatusIconStyle: BaseGridStatusIconStyle() {
    @Composable override fun tintColor() = MNTheme.colors.fillButtonTheme
}
