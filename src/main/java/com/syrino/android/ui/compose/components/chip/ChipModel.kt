package com.syrino.android.ui.compose.components.chip

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.strings.MNString

/**
 * A small rounded label: its text, an optional leading icon, and an optional colour bar on its
 * right edge (a space's colour, for example).
 */
@Immutable
data class ChipModel(
    val text: MNString,
    val size: ChipSize = ChipSize.Medium,
    val imageResourceId: ImageResourceId? = null,
    val colorBar: Color? = null,
)
