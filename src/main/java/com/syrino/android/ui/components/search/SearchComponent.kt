/*
 * Draws a rounded, padded search box that layers a hint Text under a single-line BasicTextField
 * bound to the model's TextFieldState. The hint is composed only while the state's text is empty,
 * so typing hides it and clearing shows it again.
 */
package com.syrino.android.ui.components.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.syrino.android.app.theme.MNTheme

/** A one-line search field over [model]; its hint shows while nothing is typed. */
@Composable
fun SearchComponent(model: SearchModel, modifier: Modifier = Modifier) {
    // Typed text uses the primary colour; the hint keeps the same body style in the secondary
    // colour.
    val textStyle = MNTheme.typography.body.style.copy(color = MNTheme.colors.textPrimary)
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(MNTheme.colors.surface, RoundedCornerShape(8.dp))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        // Reading the snapshot-backed text here recomposes this box on each edit, which is what
        // toggles the hint.
        if (model.textFieldState.text.isEmpty()) {
            Text(
                text = model.hint.get(LocalContext.current),
                style = MNTheme.typography.body.style,
                color = MNTheme.colors.textSecondary,
            )
        }
        // Drawn after the hint so it sits above it in the Box; the test tag lets UI tests find the
        // field.
        BasicTextField(
            state = model.textFieldState,
            modifier = Modifier.fillMaxWidth().testTag("Search field"),
            textStyle = textStyle,
            lineLimits = TextFieldLineLimits.SingleLine,
            cursorBrush = SolidColor(MNTheme.colors.textPrimary),
        )
    }
}
