/*
 * Renders a TextModel through Material Text, resolving its string against the current Context and
 * merging call-site overrides with the model's colour, line limit and overflow.
 */
package com.syrino.android.ui.compose.components.text

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.app.theme.MNTheme

/**
 * Draws [model]'s text in [style]. [color], [textAlign] and [maxLines] override the model and
 * style when given. With [onClick] or [onLongClick] the text takes taps and long presses.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TextComponent(
    model: TextModel,
    style: MNTextStyle,
    modifier: Modifier = Modifier,
    color: Color? = null,
    textAlign: TextAlign? = null,
    maxLines: Int? = null,
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
) {
    val raw = model.text.get(LocalContext.current)
    // Colour priority: the color argument, then the model's colour unless it is Color.Unspecified,
    // then the theme's primary text colour; a model with Color.Red and no argument draws red.
    val textColor = color ?: model.color.takeIf { it != Color.Unspecified } ?: MNTheme.colors.textPrimary
    // combinedClickable is added only when a handler exists, so plain text takes no clicks; a text
    // with only onLongClick gets an empty onClick, so a tap still shows click feedback.
    Text(
        text = if (style.isAllCaps) raw.uppercase() else raw,
        modifier = if (onClick == null && onLongClick == null) modifier
            else modifier.combinedClickable(onLongClick = onLongClick, onClick = onClick ?: {}),
        color = textColor,
        style = style.style,
        textAlign = textAlign,
        maxLines = maxLines ?: model.maxLines,
        overflow = model.truncationMode,
    )
}
