/*
 * Shares MNShapes down the composition tree, defaulting to MNShapes() values.
 */
package com.syrino.android.app.theme

import androidx.compose.runtime.staticCompositionLocalOf

val LocalMNShapes = staticCompositionLocalOf { MNShapes() }
