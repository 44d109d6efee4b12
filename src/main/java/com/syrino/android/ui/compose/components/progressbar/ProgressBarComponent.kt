package com.syrino.android.ui.compose.components.progressbar

import androidx.compose.foundation.layout.height
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A reusable composable for Progress Bar
 *
 * @param model The [ProgressBarModel] being displayed
 * @param modifier [Modifier] to be applied to the Progress Bar
 * @param style The [ProgressBarStyle] to be applied to the Progress Bar
 */
@Composable
fun ProgressBarComponent(
    model: ProgressBarModel,
    modifier: Modifier = Modifier,
    style: ProgressBarStyle = DefaultStyle,
) {
    // The fixed height is appended after the caller's modifier, so it overrides any height the
    // caller set earlier in the chain.
    val bar = modifier then Modifier.height(barHeight)

    // The indeterminate branch ignores model.progress entirely, so any progress value set
    // alongside isIndeterminate has no effect.
    if (model.isIndeterminate) {
        LinearProgressIndicator(
            modifier = bar,
            color = style.computeProgressColor(),
            backgroundColor = style.computeBackgroundColor(),
            strokeCap = style.strokeCap
        )
    } else {
        // Progress is passed through unclamped; the model documents the expected 0 to 1 range,
        // e.g. 0.25 fills a quarter.
        LinearProgressIndicator(
            progress = model.progress,
            modifier = bar,
            color = style.computeProgressColor(),
            backgroundColor = style.computeBackgroundColor(),
            strokeCap = style.strokeCap
        )
    }
}

/**
 * The height of the progress bar to use
 */
private val barHeight = 16.dp
