package com.syrino.android.extensions

import androidx.compose.ui.Modifier

/** Applies [block] to this modifier only when [condition] holds. */
inline fun Modifier.conditional(condition: Boolean, block: Modifier.() -> Modifier): Modifier =
    if (condition) block() else this
