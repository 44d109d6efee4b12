package com.syrino.android.features.content.shared

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// The promo card's spacing: its body is padded by 8dp with 8dp between rows, a space with
// background info stacks its rows without gaps, and single gaps of 6dp and 8dp separate a header
// from what follows and two stacked buttons.

/** Rows stacked with no gap between them. */
val ZeroGapSpacing: Arrangement.Vertical = Arrangement.spacedBy(0.dp)

/** Rows stacked 8dp apart. */
val EightSpacing: Arrangement.Vertical = Arrangement.spacedBy(8.dp)

/** 8dp on every side. */
val EightPadding: PaddingValues = PaddingValues(8.dp)

/** A 6dp vertical gap. */
@Composable
fun Gap6dp() {
    Spacer(Modifier.height(6.dp))
}

/** An 8dp vertical gap. */
@Composable
fun Gap8dp() {
    Spacer(Modifier.height(8.dp))
}
