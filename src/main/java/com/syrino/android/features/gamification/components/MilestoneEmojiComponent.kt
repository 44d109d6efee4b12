/*
 * Renders a milestone emoji centered in a Box. A circle is drawn behind the emoji only when the
 * model supplies both a color and a size. The model's text style is rebuilt with its font size
 * divided by the current font scale.
 */
package com.syrino.android.features.gamification.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.sp

import com.syrino.android.extensions.toMNString
import com.syrino.android.features.gamification.models.MilestoneEmojiComponentModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * Displays a milestone emoji, optionally on a circular background.
 * The emoji's font size ignores the system font scale.
 */
@Composable
fun MilestoneEmojiComponent(
    model: MilestoneEmojiComponentModel
) {
    // Both values must be present; if either is null the Box gets a bare Modifier and just wraps
    // the text with no circle.
    val backgroundModifier = if (
        model.backgroundColor != null && model.backgroundSize != null
    ) {
        Modifier
            .size(model.backgroundSize)
            .background(model.backgroundColor, CircleShape)
    } else {
        Modifier
    }

    Box(
        modifier = backgroundModifier,
        contentAlignment = Alignment.Center
    ) {
        // Dividing by fontScale cancels the scaling that sp applies: a 24sp style at fontScale 1.5
        // becomes 16sp, which renders as 24sp would at scale 1.0.
        TextComponent(
            model = TextModel(text = model.emoji.toMNString()),
            style = model.style.copy(
                style = model.style.style.copy(
                    fontSize = (model.style.style.fontSize.value / LocalDensity.current.fontScale).sp
                )
            )
        )
    }
}
