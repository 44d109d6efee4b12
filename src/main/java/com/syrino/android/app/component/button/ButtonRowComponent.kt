package com.syrino.android.app.component.button

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import com.syrino.android.app.theme.MNTheme

/**
 * A tappable row (drawer entries, pickers): [content] laid out in a row that calls [onClick] on a
 * tap and shows the selected fill while [selected]. [onInteraction] is told of every press, hover
 * and focus interaction of the row.
 */
@Composable
fun ButtonRowComponent(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = MNTheme.shapes.small,
    selected: Boolean = false,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    onInteraction: ((Interaction) -> Unit)? = null,
    content: @Composable (RowScope.() -> Unit),
) {
    val interactionSource = remember { MutableInteractionSource() }
    if (onInteraction != null) {
        LaunchedEffect(interactionSource, onInteraction) {
            interactionSource.interactions.collect { onInteraction(it) }
        }
    }
    Row(
        modifier = modifier
            .clip(shape)
            .background(if (selected) MNTheme.colors.fillSelected else Color.Transparent)
            .clickable(
                interactionSource = interactionSource,
                indication = androidx.compose.foundation.LocalIndication.current,
                role = Role.Button,
                onClick = onClick,
            ),
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = verticalAlignment,
        // A text without its own colour takes the theme's text colour (in dark mode too).
        content = { val row = this; CompositionLocalProvider(LocalContentColor provides MNTheme.colors.text) { row.content() } },
    )
}
