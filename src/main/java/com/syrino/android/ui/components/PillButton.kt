/*
 * Draws a pill-shaped clickable container filled with the theme's inverted fill color, laying out
 * the caller's content in a padded row centered inside it.
 */
package com.syrino.android.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.syrino.android.app.theme.MNTheme

@Composable
fun PillButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(4.dp),
    values: PaddingValues = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
    content: @Composable RowScope.() -> Unit
) {
    // Read once so the same color feeds both the drawn background and the semantics value below.
    val fillInverted = MNTheme.colors.fillInverted

    // Modifier order matters here: clip runs before background and clickable, so the fill and the
    // click indication both stay inside the shape, and the caller's modifier wraps all of them.
    Box(
        modifier = modifier
            .wrapContentSize()
            .clip(shape)
            .background(fillInverted)
            .clickable { onClick() }
            // Exposes the pill's background color through semantics
            .semantics { backgroundColor = fillInverted },
        contentAlignment = Alignment.Center
    ) {
        // Padding sits on the inner Row, so the padded area is also part of the click target; with
        // the defaults, content is inset 16 dp horizontally and 8 dp vertically.
        Row(
            modifier = Modifier.padding(values),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            content()
        }
    }
}
