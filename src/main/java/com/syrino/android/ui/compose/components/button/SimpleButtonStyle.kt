package com.syrino.android.ui.compose.components.button

/**
 * A button style whose size is a [SimpleButtonSize], so an icon can sit beside the label.
 * [FilledPrimary] and [Secondary] are the medium-sized common looks.
 */
interface SimpleButtonStyle : ButtonStyle {
    override val size: SimpleButtonSize

    object FilledPrimary : PrimaryButtonStyle(SimpleButtonSize.Medium), SimpleButtonStyle {
        override val size: SimpleButtonSize = SimpleButtonSize.Medium
    }

    object Secondary : SecondaryButtonStyle(SimpleButtonSize.Medium), SimpleButtonStyle {
        override val size: SimpleButtonSize = SimpleButtonSize.Medium
    }
}
