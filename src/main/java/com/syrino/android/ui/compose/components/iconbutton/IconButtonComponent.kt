package com.syrino.android.ui.compose.components.iconbutton

import androidx.compose.foundation.layout.size
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel

/** Draws [model]'s icon in a round touch target of its size; a tap runs its click action. */
@Composable
fun IconButtonComponent(model: IconButtonModel, modifier: Modifier = Modifier) {
    IconButton(
        onClick = { model.onClick() },
        modifier = modifier.size(model.size.buttonSize),
        enabled = model.isEnabled,
    ) {
        IconComponent(
            IconModel(
                icon = model.icon,
                color = model.style.iconColor(model.isEnabled),
                contentDescription = model.contentDescription,
                size = model.size.iconSize,
            )
        )
    }
}
