package com.syrino.android.ui.compose.components.loadingdots

import androidx.annotation.ColorRes
import androidx.compose.runtime.Immutable

/**
 * Three dots that pulse in turn while something loads: [colorRes] tints them (null: the theme's
 * muted icon colour) and [dotSizeDp] sizes each (null: 8dp).
 */
@Immutable
data class LoadingDotsModel(
    @ColorRes val colorRes: Int? = null,
    val dotSizeDp: Int? = null,
)
