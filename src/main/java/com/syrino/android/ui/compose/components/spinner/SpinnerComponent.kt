/*
 * Draws the app's endless circular spinner: SpinnerSize supplies the diameter and stroke,
 * SpinnerStyle the arc colour, and SpinnerComponent only forwards to Spinner.
 */
package com.syrino.android.ui.compose.components.spinner

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag

/** An endless round spinner of [size] coloured for [style]. */
@Composable
fun Spinner(
    modifier: Modifier = Modifier,
    style: SpinnerStyle = SpinnerStyle.DEFAULT,
    size: SpinnerSize = SpinnerSize.SIZE_24,
) {
    // The track is transparent, so only the moving arc shows over whatever lies behind it; every
    // spinner carries the test tag Spinner.
    CircularProgressIndicator(
        modifier = modifier.size(size.diameter).testTag("Spinner"),
        color = style.color,
        strokeWidth = size.strokeWidth,
        trackColor = Color.Transparent,
    )
}

/** The spinner as a stand-alone component. */
@Composable
fun SpinnerComponent(
    modifier: Modifier = Modifier,
    size: SpinnerSize = SpinnerSize.SIZE_24,
    style: SpinnerStyle = SpinnerStyle.DEFAULT,
) {
    // Same parameters as Spinner, but here size comes before style.
    Spinner(modifier = modifier, style = style, size = size)
}
