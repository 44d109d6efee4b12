package com.syrino.android.ui.compose.components.iconbutton

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel

/** Draws [model]'s icon centred on a circle of the theme's secondary fill; a tap runs its action. */
@Composable
fun FilledIconButtonComponent(model: FilledIconButtonModel, modifier: Modifier = Modifier) {
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .size(model.size.buttonSize)
            .clip(CircleShape)
            .background(MNTheme.colors.fillSecondary)
            .clickable(enabled = model.isEnabled, role = Role.Button, onClick = model.onClick),
    ) {
        IconComponent(
            IconModel(
                icon = model.icon,
                color = if (model.isEnabled) MNTheme.colors.icon else MNTheme.colors.textInactive,
                contentDescription = model.contentDescription,
                size = model.size.iconSize,
            )
        )
    }
}
