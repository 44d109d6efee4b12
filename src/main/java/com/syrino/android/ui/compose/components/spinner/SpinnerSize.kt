package com.syrino.android.ui.compose.components.spinner

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Spinner diameters, with the stroke width that suits each. */
enum class SpinnerSize(val diameter: Dp, val strokeWidth: Dp) {
    SIZE_16(16.dp, 2.dp),
    SIZE_24(24.dp, 2.5.dp),
    SIZE_40(40.dp, 3.5.dp),
}
