/*
 * Quiz list icon that keeps every list default except the tint, which becomes the button fill
 * color.
 */
package com.syrino.android.features.course.compose.styles

import androidx.compose.runtime.Composable

import com.syrino.android.app.theme.MNTheme

class QuizStatusIconStyle : BaseListStatusIconStyle() {
    @Composable override fun tintColor() = MNTheme.colors.fillButtonTheme
}
