/*
 * Provides two round icon buttons built on IconComponent. IconButtonComponent uses Material's
 * IconButton as the touch target and takes its icon colour from the model's IconButtonStyle.
 * FilledIconButtonComponent builds its own clipped circle with a secondary fill and a clickable,
 * and greys the icon when disabled. Both take their target and icon sizes from the model's size
 * enum.
 */
package com.syrino.android.ui.compose.components.iconbutton

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel

/** Draws [model]'s icon in a round touch target of its size; a tap runs its click action. */
@Composable
fun IconButtonComponent(model: IconButtonModel, modifier: Modifier = Modifier) {
    // The click is wrapped because IconButtonModel's onClick returns Any?, while IconButton takes
    // a function returning Unit; the result is discarded.
    IconButton(
        onClick = { model.onClick() },
        modifier = modifier.size(model.size.buttonSize),
        enabled = model.isEnabled,
    ) {
        // The style chooses the colour, and every style turns to the inactive text colour when
        // disabled.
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

/** Draws [model]'s icon centred on a circle of the theme's secondary fill; a tap runs its action. */
@Composable
fun FilledIconButtonComponent(
    model: FilledIconButtonModel,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource? = null,
) {
    // The order of modifiers matters here. Size comes first, then the clip to a circle so the fill
    // and touch feedback stay round, then clickable with Role.Button for accessibility. A
    // remembered interaction source is used when none is passed.
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .size(model.size.buttonSize)
            .clip(CircleShape)
            .background(MNTheme.colors.fillSecondary)
            .clickable(
                interactionSource = interactionSource ?: remember { MutableInteractionSource() },
                indication = LocalIndication.current,
                enabled = model.isEnabled,
                role = Role.Button,
                onClick = model.onClick,
            ),
    ) {
        // A disabled icon uses the inactive text colour, the same as IconButtonStyle's disabled
        // case.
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
