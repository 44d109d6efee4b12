/*
 * Draws a simple button in two layers. The model overload turns a SimpleButtonModel into an
 * icon-and-label row with an optional semantics label, and maps its disabled and loading flags to
 * enabled and active. The content overload takes any row content with those flags and passes it,
 * with the style, to ButtonContainerLayout.
 */
package com.syrino.android.ui.compose.components.button

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow

/** A button drawn from [model] in [style]: optional icon, then the label; a spinner while busy. */
@Composable
fun SimpleButtonComponent(
    model: SimpleButtonModel,
    style: SimpleButtonStyle,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource? = null,
) {
    // This is read into a local so the semantics lambda captures a plain value. When it is null,
    // the modifier passes through unchanged.
    val description = model.contentDescription
    // The label is upper-cased when the size's text style asks for all caps, and it is kept to one
    // ellipsized line. A caller with no interaction source gets one remembered here, so it stays
    // the same across recompositions.
    SimpleButtonComponent(
        content = {
            model.iconResId?.let { icon ->
                Icon(
                    painter = painterResource(icon),
                    contentDescription = null,
                    modifier = Modifier.size(style.size.iconSize),
                )
                // The icon-to-text gap exists only when there is an icon, so a text-only button
                // has no leading space.
                Spacer(Modifier.width(style.size.iconToTextPadding))
            }
            val textStyle = style.size.textStyle
            Text(
                text = if (textStyle.isAllCaps) model.text.uppercase() else model.text,
                style = textStyle.style,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        },
        onClick = model.onClick,
        style = style,
        modifier = if (description != null) modifier.semantics { contentDescription = description } else modifier,
        enabled = !model.isDisabled,
        active = model.isLoading,
        interactionSource = interactionSource ?: remember { MutableInteractionSource() },
    )
}

/** The button frame for any [content] in a simple style. */
@Composable
fun SimpleButtonComponent(
    content: @Composable RowScope.() -> Unit,
    onClick: () -> Unit,
    style: SimpleButtonStyle,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    active: Boolean = false,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    // All frame drawing is delegated, and enabled and active pass through unchanged.
    ButtonContainerLayout(
        enabled = enabled,
        active = active,
        style = style,
        onClick = onClick,
        content = content,
        modifier = modifier,
        interactionSource = interactionSource,
    )
}
