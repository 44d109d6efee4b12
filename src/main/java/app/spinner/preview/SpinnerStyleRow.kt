/*
 * Draws one preview cell for a spinner style: a row filled with the colour that style is shown on,
 * holding one spinner of every size, centred horizontally.
 */
package app.spinner.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.spinner.SpinnerComponent
import com.syrino.android.ui.compose.components.spinner.SpinnerSize
import com.syrino.android.ui.compose.components.spinner.SpinnerStyle

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.SpinnerStyleRow(style: SpinnerStyle) {
    // The when has no else, so adding a style to the enum will not compile until it gets a fill
    // colour here.
    val background = when (style) {
        SpinnerStyle.DEFAULT -> MNTheme.colors.fill
        SpinnerStyle.INVERTED -> MNTheme.colors.fillInverted
        SpinnerStyle.ON_WARNING -> MNTheme.colors.fillWarning
        SpinnerStyle.ON_CAUTION -> MNTheme.colors.fillCaution
        SpinnerStyle.ON_IMAGE -> MNTheme.colors.fillOnImageEmphasis
        SpinnerStyle.ON_BUTTON_THEME -> MNTheme.colors.fillButtonTheme
    }
    // Weight 1 gives the cell an equal share of its flow line, and background comes before
    // padding, so the padded margin is filled too.
    Row(
        modifier = Modifier.weight(1f).background(background).padding(MNTheme.spacing.small),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        SpinnerSize.entries.forEach { size ->
            SpinnerComponent(size = size, style = style)
        }
    }
}
