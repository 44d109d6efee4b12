/*
 * Draws a Material button whose colors, padding and minimum height come from a ButtonStyle and its
 * size. Enabled and disabled colors are derived from the style's two color functions. The colors
 * for the current enabled state are then written as hex strings into semantics under the Colors
 * keys, so they can be read from the semantics tree. While active is true, a spinner styled and
 * sized by the style takes the place of the content.
 */
package com.syrino.android.ui.compose.components.button

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.syrino.android.extensions.isApproxEqual
import com.syrino.android.extensions.toHexString
import com.syrino.android.ui.compose.components.spinner.Spinner

@Composable
fun ButtonContainerLayout(
    enabled: Boolean,
    active: Boolean,
    style: ButtonStyle,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource,
) {
    val backgroundColor = style.computeBackgroundColor()
    val contentColor = style.computeContentColor()
    // The disabled background is the style background at 0.4 alpha, but a background whose alpha
    // is about 0 stays as it is, so a transparent button does not gain a faint fill when disabled.
    val disabledBackgroundColor = style.computeBackgroundColor()
        .let { if (!it.alpha.isApproxEqual(0f)) it.copy(alpha = 0.4f) else it }

    val disabledContentColor = style.computeContentColor().copy(alpha = 0.4f)

    val buttonColors = ButtonDefaults.buttonColors(
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        disabledBackgroundColor = disabledBackgroundColor,
        disabledContentColor = disabledContentColor,
    )

    // Resolves the color for the current enabled state through the Material colors, so the
    // semantics values match the color that is drawn.
    val backgroundColorValue = buttonColors.backgroundColor(enabled).value.toHexString()
    val contentColorValue = buttonColors.contentColor(enabled).value.toHexString()

    // Every elevation is zero, so the button casts no shadow in any interaction state.
    val elevation = ButtonDefaults.elevation(
        defaultElevation = 0.dp,
        pressedElevation = 0.dp,
        hoveredElevation = 0.dp,
        focusedElevation = 0.dp,
        disabledElevation = 0.dp,
    )

    val paddingValues = PaddingValues(
        horizontal = style.size.padding,
        vertical = 0.dp,
    )

    Button(
        onClick = onClick,
        modifier = modifier
            .heightIn(min = style.size.minimumHeight)
            // Expose the resolved colors as semantics properties
            .semantics {
                set(Colors.BACKGROUND_KEY, backgroundColorValue)
                set(Colors.CONTENT_KEY, contentColorValue)
            },
        enabled = enabled,
        interactionSource = interactionSource,
        elevation = elevation,
        colors = buttonColors,
        contentPadding = paddingValues,
    ) {
        // The spinner replaces the content, but onClick is still attached, so an enabled button
        // stays clickable while active.
        if (active) {
            Spinner(style = style.spinnerStyle, size = style.size.spinnerSize)
        } else {
            content()
        }
    }
}
