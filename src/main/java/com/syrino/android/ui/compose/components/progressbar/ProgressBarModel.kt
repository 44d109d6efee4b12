/*
 * Holds progress bar state: a fill fraction from 0 to 1, ignored whenever isIndeterminate is true.
 */
package com.syrino.android.ui.compose.components.progressbar

import androidx.annotation.FloatRange
import androidx.compose.runtime.Immutable

@Immutable
data class ProgressBarModel(
    @FloatRange(from = 0.0, to = 1.0) val progress: Float = 0f,
    val isIndeterminate: Boolean = false
)
