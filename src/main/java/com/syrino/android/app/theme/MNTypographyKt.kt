package com.syrino.android.app.theme

import androidx.compose.runtime.staticCompositionLocalOf

/** Static local defaulting to MNTypography(), so reads outside a provider still get the app's styles. */
val LocalMNTypography = staticCompositionLocalOf { MNTypography() }
