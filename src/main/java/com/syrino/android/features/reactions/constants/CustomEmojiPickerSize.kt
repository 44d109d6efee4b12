package com.syrino.android.features.reactions.constants

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.app.theme.MNTheme

/** Sizes of the Compose emoji picker: height cap, emoji text style and the padding around each. */
sealed class CustomEmojiPickerSize(override val maxHeight: Dp) : BaseEmojiPickerSize {

    @Composable
    abstract fun emojiTextStyle(): MNTextStyle

    @Composable
    abstract fun emojiSpacing(): Dp

    data object Standard : CustomEmojiPickerSize(maxHeight = 360.dp) {
        @Composable
        override fun emojiTextStyle(): MNTextStyle = MNTheme.typography.heading2

        @Composable
        override fun emojiSpacing(): Dp = MNTheme.spaces.spacing100
    }
}
