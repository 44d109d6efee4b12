/*
 * Turns ButtonRowComponent into a toggle whose selected state belongs to the caller. Each click
 * runs onSelect while the row is unselected and onDeselect while it is selected. The same flag is
 * also published to accessibility semantics and passed on for the row's own styling. The previews
 * show one selected row and one unselected row inside MNTheme, both holding the same sample text.
 */
package com.syrino.android.app.component.button

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * The default onDeselect is a remembered no-op, so clicking a selected row without an onDeselect
 * does nothing.
 */
@Composable
fun SelectableButtonRowComponent(
    onSelect: () -> Unit,
    modifier: Modifier = Modifier,
    onDeselect: () -> Unit = remember { {} },
    selected: Boolean = false,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    shape: Shape = MNTheme.shapes.small,
    onInteraction: ((Interaction) -> Unit)? = null,
    content: @Composable (RowScope.() -> Unit)
) {
    // Keys cover selected and both callbacks, so the handler is chosen again whenever any of them
    // changes. For example, selected=false gives onSelect, and after the caller sets selected=true
    // the next click gets onDeselect. If the caller never updates selected, every click keeps
    // calling onSelect.
    val onSelectAction = remember(selected, onDeselect, onSelect) {
        if (selected.not())
            onSelect
        else
            onDeselect
    }
    // The semantics modifier is chained after the caller's modifier, so the caller's modifiers
    // stay in place.
    ButtonRowComponent(
        onClick = onSelectAction,
        modifier = modifier.semantics { this.selected = selected },
        shape = shape,
        selected = selected,
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = verticalAlignment,
        onInteraction = onInteraction,
        content = content,
    )
}

@Preview(showBackground = true, showSystemUi = true)
@Composable
fun SelectableButtonRowComponentPreview() {
    MNTheme {
        SelectableButtonRowComponent(
            onSelect = {},
            selected = true
        ) {
            DrawerTextComponentPreview()
        }

        // This row leaves selected at its default of false, so it previews the unselected look
        // next to the selected row above.
        SelectableButtonRowComponent(onSelect = {}) {
            DrawerTextComponentPreview()
        }
    }
}

@Composable
private fun DrawerTextComponentPreview() {
    TextComponent(
        model = TextModel(
            text = MNString.fromString("Hello, World!"),
            color = MNTheme.colors.textWarning
        ),
        style = MNTheme.typography.heading3.copyWithWeight(FontWeights.Regular)
    )
}
