package com.syrino.android.ui.compose.components.icon

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.syrino.android.app.models.strings.MNString

/**
 * An icon drawable tinted [color] ([Color.Unspecified] keeps the theme's icon colour), its
 * spoken label, and a size when it should not be the default 24dp.
 */
@Immutable
data class IconModel(
    @DrawableRes val icon: Int,
    val color: Color = Color.Unspecified,
    val contentDescription: MNString = MNString.EMPTY,
    val size: Dp? = null,
)
