package com.syrino.android.features.drawer.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.app.theme.MNTheme

/** Start inset of the drawer's rows. */
val DRAWER_CONTENT_START_PADDING = 16.dp

/** Side of the square each drawer row draws its icon in, in dp (a plain float so Java reads it). */
@JvmField
val IconContainerSize: Float = 32f

/** The square, centred slot for a drawer row's icon or avatar. */
@Composable
fun IconContainer(modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) {
    Box(modifier = modifier.size(IconContainerSize.dp), contentAlignment = Alignment.Center, content = content)
}

/** A drawer row's label: one line, ellipsized, in the drawer's text style and colour. */
@Composable
fun DrawerText(
    text: MNString,
    modifier: Modifier = Modifier,
    style: MNTextStyle = MNTheme.typography.heading4,
    color: Color = MNTheme.colors.text,
) {
    val value = text.get(LocalContext.current)
    Text(
        text = if (style.isAllCaps) value.uppercase() else value,
        modifier = modifier,
        style = style.style,
        color = color,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/** A divider between two groups of drawer rows. */
fun LazyListScope.dividerItem() {
    item {
        HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp), color = MNTheme.colors.border)
    }
}
