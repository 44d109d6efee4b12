package com.syrino.android.ui.compose.components.iconbutton

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The diameter of a filled icon button and the size of its icon. */
@Immutable
enum class FilledIconButtonSize(val buttonSize: Dp, val iconSize: Dp) {
    Small(32.dp, 16.dp),
    Medium(40.dp, 20.dp),
    Large(48.dp, 24.dp),
}
