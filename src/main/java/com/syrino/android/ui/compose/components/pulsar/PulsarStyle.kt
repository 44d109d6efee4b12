package com.syrino.android.ui.compose.components.pulsar

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** How a pulsar looks: its colour and the radius its rings start from. */
@Immutable
data class PulsarStyle(
    val pulsarColor: Color,
    val pulsarStartRadius: Dp,
)
