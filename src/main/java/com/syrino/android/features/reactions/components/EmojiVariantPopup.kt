/*
 * Shows an emoji's skin tone choices in a focusable popup lifted a fixed pixel distance above the
 * anchor point. The base emoji and its variants form one row of tappable characters, with
 * duplicates by character dropped. Picking one reports that Emoji, and a dismiss request such as a
 * tap outside goes to onDismiss.
 */
package com.syrino.android.features.reactions.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.reactions.data.Emoji

/**
 * The skin tone variants of [emoji] in a small bubble above [anchorPosition]; picking one calls
 * [onVariantSelected], a tap outside calls [onDismiss].
 */
@Composable
fun EmojiVariantPopup(
    emoji: Emoji,
    variants: List<Emoji>,
    onDismiss: () -> Unit,
    onVariantSelected: (Emoji) -> Unit,
    anchorPosition: IntOffset,
)
{
    // The y offset is the anchor's y minus POPUP_LIFT_PX, clamped to 0. An anchor at y = 100 gives
    // 100 - 160 = -60, so the popup is placed at y = 0. x is used unchanged.
    Popup(
        offset = IntOffset(anchorPosition.x, (anchorPosition.y - POPUP_LIFT_PX).coerceAtLeast(0)),
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = true),
    ) {
        // A single rounded bubble in the theme's surface color, with 4 dp of inner padding around
        // the choices.
        Row(
            modifier = Modifier
                .background(MNTheme.colors.surface, RoundedCornerShape(12.dp))
                .padding(4.dp)
        ) {
            // The base emoji comes first so it can be picked back.
            (listOf(emoji) + variants).distinctBy { it.char }.forEach { variant ->
                Text(
                    text = variant.char,
                    fontSize = 24.sp,
                    modifier = Modifier
                        .clickable { onVariantSelected(variant) }
                        .padding(6.dp)
                )
            }
        }
    }
}

/**
 * The lift is in raw pixels, not dp, so the gap it makes looks different on screens of different
 * density.
 */
private const val POPUP_LIFT_PX = 160
