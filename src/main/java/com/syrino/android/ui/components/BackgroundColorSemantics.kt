package com.syrino.android.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/** The background a component draws, exposed so UI tests can assert on it. */
val BackgroundColorKey = SemanticsPropertyKey<Color>("BackgroundColor")

var SemanticsPropertyReceiver.backgroundColor by BackgroundColorKey
