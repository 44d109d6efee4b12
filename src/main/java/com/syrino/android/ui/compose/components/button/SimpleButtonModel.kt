package com.syrino.android.ui.compose.components.button

import androidx.annotation.DrawableRes

/**
 * What a simple button shows and does: a label, an optional leading icon, a busy state (a
 * spinner in place of the label) and the click.
 */
data class SimpleButtonModel(
    val text: String,
    val isLoading: Boolean = false,
    @DrawableRes val iconResId: Int? = null,
    val contentDescription: String? = null,
    val isDisabled: Boolean = false,
    val onClick: () -> Unit = {},
)
