package com.syrino.android.ui.compose.components.iconbutton

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The touch target of an icon button and the size of the icon drawn in it. */
@Immutable
enum class IconButtonSize(val buttonSize: Dp, val iconSize: Dp) {
    Small(32.dp, 20.dp),
    Medium(40.dp, 24.dp),
    Large(48.dp, 28.dp),
}
