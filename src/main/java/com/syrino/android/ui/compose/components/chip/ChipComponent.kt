/*
 * Draws a ChipModel as a fixed-height pill on the secondary fill. The pill holds side padding, an
 * optional tinted icon, a one-line label, padding again, and then an optional colour bar against
 * the right edge. The model's ChipSize supplies the height, padding, icon size and label style.
 * The row is clickable only when a click action is given.
 */
package com.syrino.android.ui.compose.components.chip

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme

/** Draws [model] as a chip; with [onClick] it can be tapped. */
@Composable
fun ChipComponent(model: ChipModel, modifier: Modifier = Modifier, onClick: (() -> Unit)? = null) {
    val context = LocalContext.current
    val size = model.size
    // A corner radius of half the height makes the ends fully round: a Medium chip, 24dp high,
    // gets 12dp corners.
    val shape = RoundedCornerShape(size.height / 2)
    // clip comes before background and clickable, so both the fill and the touch feedback follow
    // the rounded shape.
    Row(
        modifier = modifier
            .height(size.height)
            .clip(shape)
            .background(MNTheme.colors.fillSecondary)
            .let { if (onClick != null) it.clickable(onClick = onClick) else it },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Spacer(Modifier.width(size.horizontalPadding))
        // The icon is left unlabelled for accessibility when its description resolves blank.
        // Without its own colour filter, it is tinted in the same colour as the label.
        model.imageResourceId?.let { icon ->
            Image(
                painter = painterResource(icon.id),
                contentDescription = icon.contentDescription.get(context).takeIf { it.isNotBlank() },
                modifier = Modifier.size(size.iconSize),
                colorFilter = icon.colorFilter ?: ColorFilter.tint(MNTheme.colors.textPrimary),
            )
            // This 4dp gap follows the icon, so a chip without an icon has none.
            Spacer(Modifier.width(4.dp))
        }
        val style = size.textStyle
        val text = model.text.get(context)
        Text(
            text = if (style.isAllCaps) text.uppercase() else text,
            style = style.style,
            color = MNTheme.colors.textPrimary,
            maxLines = 1,
        )
        // The trailing padding comes before the bar, so the bar touches the chip's right edge and
        // is rounded by the clip.
        Spacer(Modifier.width(size.horizontalPadding))
        model.colorBar?.let { bar ->
            Box(Modifier.width(4.dp).fillMaxHeight().background(bar))
        }
    }
}
