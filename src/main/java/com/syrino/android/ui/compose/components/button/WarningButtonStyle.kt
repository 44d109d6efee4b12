/*
 * Styles a warning button from theme colors: the warning fill behind on-warning content, with the
 * ON_WARNING spinner style. SimpleWarningButtonStyle extends it to narrow the size type.
 */
package com.syrino.android.ui.compose.components.button

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.spinner.SpinnerStyle

@Immutable
open class WarningButtonStyle(override val size: ButtonSize) : ButtonStyle {
    override val spinnerStyle = SpinnerStyle.ON_WARNING

    @Composable
    override fun computeBackgroundColor() = MNTheme.colors.fillWarning

    @Composable
    override fun computeContentColor() = MNTheme.colors.textOnWarning
}
