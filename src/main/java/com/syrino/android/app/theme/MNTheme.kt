/*
 * Exposes the current theme values to composables, with each getter reading its composition local,
 * so each getter must be called during composition and returns the nearest provided value.
 */
package com.syrino.android.app.theme

import androidx.compose.runtime.Composable

object MNTheme {

    val colors: MNColors
        @Composable
        get() = LocalMNColors.current

    val typography: MNTypography
        @Composable
        get() = LocalMNTypography.current

    val shapes: MNShapes
        @Composable
        get() = LocalMNShapes.current

    val radii: MNRadii
        @Composable
        get() = LocalMNRadii.current

    val spaces: MNSpaces
        @Composable
        get() = LocalMNSpaces.current

    val elevation: MNElevation
        @Composable
        get() = LocalMNElevation.current
}
