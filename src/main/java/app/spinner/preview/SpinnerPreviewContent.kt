/*
 * Emits the spinner preview's items into an enclosing flow row. A full-width header names three
 * columns, then each spinner style gets a label followed by its row rendered once in light and
 * once in dark theme. Every item takes weight 1, so each line splits into equal thirds that line
 * up under the header.
 */
package app.spinner.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.spinner.SpinnerStyle
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import androidx.compose.ui.text.style.TextAlign

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.SpinnerPreviewContent() {
    // fillMaxWidth makes the header take a whole flow line by itself, so the style items start on
    // the next line.
    Row(
        Modifier
            .fillMaxWidth()
            .background(MNTheme.colors.background)
            .padding(MNTheme.spacing.small),
        Arrangement.Start,
        Alignment.Top
    ) {
        // Each header label has weight 1 inside this row, giving three equal columns in the order
        // style, light, dark, matching the three items emitted per style below.
        TextComponent(
            model = TextModel(text = "Style".toMNString(), color = MNTheme.colors.text),
            style = MNTheme.typography.labelMedium.copyWithAlignment(alignment = TextAlign.Center),
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically)
        )
        TextComponent(
            model = TextModel(text = "Light Mode".toMNString(), color = MNTheme.colors.text),
            style = MNTheme.typography.labelMedium.copyWithAlignment(alignment = TextAlign.Center),
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically)
        )
        TextComponent(
            model = TextModel(text = "Dark Mode".toMNString(), color = MNTheme.colors.text),
            style = MNTheme.typography.labelMedium.copyWithAlignment(alignment = TextAlign.Center),
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically)
        )
    }
    // Three items per style with a cap of three per line gives one line per style; the six styles
    // handled in SpinnerStyleRow make 18 items on six lines after the header.
    SpinnerStyle.entries.forEach { style ->
        TextComponent(
            model = TextModel(text = style.name.toMNString(), color = MNTheme.colors.text),
            style = MNTheme.typography.labelMedium.copyWithAlignment(alignment = TextAlign.Center),
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically)
        )
        MNTheme(darkTheme = false) { SpinnerStyleRow(style) }
        MNTheme(darkTheme = true) { SpinnerStyleRow(style) }
    }
}
