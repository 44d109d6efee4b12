/*
 * Draws an IconModel, resolving its MNString label with the current context and falling back to
 * the theme's icon colour.
 */
package com.syrino.android.ui.compose.components.icon

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import com.syrino.android.app.theme.MNTheme

/** Draws [model]'s icon; a blank description leaves it unlabelled for accessibility. */
@Composable
fun IconComponent(model: IconModel, modifier: Modifier = Modifier) {
    val description = model.contentDescription.get(LocalContext.current).takeIf { it.isNotBlank() }
    // A null size leaves the modifier untouched, so Icon's own default size applies. A colour of
    // Color.Unspecified switches to the theme's icon colour.
    Icon(
        painter = painterResource(model.icon),
        contentDescription = description,
        modifier = model.size?.let { modifier.size(it) } ?: modifier,
        tint = model.color.takeIf { it != Color.Unspecified } ?: MNTheme.colors.icon,
    )
}
