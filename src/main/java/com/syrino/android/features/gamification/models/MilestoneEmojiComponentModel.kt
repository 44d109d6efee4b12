/*
 * Emoji text and its style for a milestone, with optional background size and color that default
 * to null.
 */
package com.syrino.android.features.gamification.models

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.syrino.android.app.theme.MNTextStyle

data class MilestoneEmojiComponentModel(
    val emoji: String,
    val style: MNTextStyle,
    val backgroundSize: Dp? = null,
    val backgroundColor: Color? = null
)
