package com.syrino.android.app.theme

import androidx.compose.ui.text.font.FontFamily

/**
 * The app's text family. The Encode Sans font files are not bundled with this build, so it is the
 * platform's sans serif.
 */
val EncodeSans: FontFamily = FontFamily.SansSerif
