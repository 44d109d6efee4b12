package com.syrino.android.features.reactions.constants

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** How tall an emoji picker may grow. */
sealed interface BaseEmojiPickerSize {
    val maxHeight: Dp
}

/** Sizes of the platform emoji picker view: its height cap and its number of columns. */
sealed class DefaultEmojiPickerSize(
    override val maxHeight: Dp,
    val columnCount: Int
) : BaseEmojiPickerSize {
    data object Medium : DefaultEmojiPickerSize(maxHeight = 320.dp, columnCount = 9)
}
