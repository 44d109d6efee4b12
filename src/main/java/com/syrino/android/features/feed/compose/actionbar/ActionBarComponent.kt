/*
 * Draws a row holding a react button, a comment button or both, driven by an ActionBarModel. If
 * neither action is allowed, it emits nothing at all. The row fills the width, spaces its children
 * evenly and centers them vertically. showBorder adds both a 1dp border and inner padding, and
 * without it the padding is zero. Each button is a large tertiary button whose label is resolved
 * from an MNString with the current Android context and whose click goes straight to the model's
 * callback.
 */
package com.syrino.android.features.feed.compose.actionbar

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.conditional
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleTertiaryButtonStyle

@Composable
fun ActionBarComponent(model: ActionBarModel, modifier: Modifier = Modifier) {
    // This outer check keeps an empty, bordered row from being drawn when both flags are false.
    if (model.canReact || model.canComment) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .background(MNTheme.colors.background)
                .conditional(model.showBorder) { border(1.dp, MNTheme.colors.border) }
                .padding(
                    if (model.showBorder) MNTheme.spaces.spacing100
                    else 0.dp
                ),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (model.canReact) {
                // The label is resolved at composition time, so it follows the context's current
                // locale resources.
                SimpleButtonComponent(
                    model = SimpleButtonModel(
                        text = model.reactButtonLabel.get(LocalContext.current),
                        iconResId = R.drawable.ic_like,
                        onClick = model.onReactClick
                    ),
                    style = SimpleTertiaryButtonStyle(SimpleButtonSize.Large)
                )
            }

            if (model.canComment) {
                // isCommentIconFilled switches between the two comment drawables. Everything else
                // matches the react button.
                SimpleButtonComponent(
                    model = SimpleButtonModel(
                        text = model.commentButtonLabel.get(LocalContext.current),
                        iconResId = if (model.isCommentIconFilled) R.drawable.ic_menu_comment else R.drawable.ic_comment,
                        onClick = model.onCommentClick
                    ),
                    style = SimpleTertiaryButtonStyle(SimpleButtonSize.Large),
                )
            }
        }
    }
}
