/*
 * Turns a loosely typed label and an optional size into a SimpleButtonModel and a style at that
 * size, then hands both to SimpleButtonComponent to draw.
 */
package com.syrino.android.ui.compose.components.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import com.syrino.android.app.models.strings.MNString

/**
 * A labelled button in [style] at [size]. [stringSource] is the label: an MNString, a string
 * resource id or plain text.
 */
@Composable
fun SimpleButton(
    stringSource: Any?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: SimpleButtonStyle = SimpleButtonStyle.FilledPrimary,
    size: SimpleButtonSize = style.size,
    isLoading: Boolean = false,
    enabled: Boolean = true,
) {
    // An MNString is resolved with the current context and an Int is read as a string resource id.
    // Any other object gives its toString, and null gives an empty label.
    val text = when (stringSource) {
        is MNString -> stringSource.get(LocalContext.current)
        is Int -> stringResource(stringSource)
        null -> ""
        else -> stringSource.toString()
    }
    // When the size differs from the style's own, the style is rebuilt at that size within its
    // family. For example, FilledPrimary asked for Large becomes SimplePrimaryButtonStyle(Large).
    // FilledPrimary matches the primary branch because it extends PrimaryButtonStyle. A style
    // outside these three families keeps its own size and ignores the size asked for.
    val sized: SimpleButtonStyle = when {
        size == style.size -> style
        style is PrimaryButtonStyle -> SimplePrimaryButtonStyle(size)
        style is SecondaryButtonStyle -> SimpleSecondaryButtonStyle(size)
        style is CautionButtonStyle -> SimpleCautionButtonStyle(size)
        else -> style
    }
    // enabled is inverted into the model's isDisabled flag.
    SimpleButtonComponent(
        model = SimpleButtonModel(text = text, isLoading = isLoading, isDisabled = !enabled, onClick = onClick),
        style = sized,
        modifier = modifier,
    )
}
