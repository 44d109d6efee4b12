/*
 * Shares MNRadii down the composition tree, falling back to default MNRadii values when none is
 * provided.
 */
package com.syrino.android.app.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalMNRadii: ProvidableCompositionLocal<MNRadii> = staticCompositionLocalOf { MNRadii() }
