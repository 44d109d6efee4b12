package com.syrino.android.ui.compose.components.button

import androidx.compose.ui.semantics.SemanticsPropertyKey

/** Semantics keys through which a button tells tests the colours it draws, as hex strings. */
object Colors {
    val BACKGROUND_KEY = SemanticsPropertyKey<String>("ButtonBackgroundColor")
    val CONTENT_KEY = SemanticsPropertyKey<String>("ButtonContentColor")
}
