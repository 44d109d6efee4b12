package com.syrino.android.data.constants

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import com.syrino.android.R

/**
 * Badge sizes from smallest to largest. The order is the order of the BadgeView "size" attribute
 * values, which are read back by ordinal. Each size gives the badge's height, side padding, icon
 * size, text style and the width of its coloured right border.
 */
enum class BadgeSize(
    @DimenRes val heightResId: Int,
    @DimenRes val horizontalPaddingResId: Int,
    val iconSize: IconSize,
    @StyleRes val textStyleResId: Int,
    @DimenRes val rightBorderWidthResId: Int,
)
{
    MICRO(R.dimen.badge_height_micro, R.dimen.badge_padding_micro, IconSize.SIZE_10, R.style.Badge_Text_Micro, R.dimen.badge_right_border_width_small),
    TINY(R.dimen.badge_height_tiny, R.dimen.badge_padding_tiny, IconSize.SIZE_12, R.style.Badge_Text_Tiny, R.dimen.badge_right_border_width_small),
    SMALL(R.dimen.badge_height_small, R.dimen.badge_padding_small, IconSize.SIZE_16, R.style.Badge_Text_Small, R.dimen.badge_right_border_width),
    MEDIUM(R.dimen.badge_height_medium, R.dimen.badge_padding_medium, IconSize.SIZE_16, R.style.Badge_Text_Medium, R.dimen.badge_right_border_width),
    LARGE(R.dimen.badge_height_large, R.dimen.badge_padding_large, IconSize.SIZE_20, R.style.Badge_Text_Large, R.dimen.badge_right_border_width);

    /** The next larger size; LARGE stays LARGE. */
    val nextSizeUp: BadgeSize
        get() = entries.getOrElse(ordinal + 1) { LARGE }

    /** The coloured strip at the badge's right edge (a space's colour, say). */
    @DrawableRes
    val rightBorderDrawableRes: Int = R.drawable.badge_right_border

    /** The badge's background shape for [style]: a fill, or an outline. */
    @DrawableRes
    fun getBackgroundDrawableResId(style: BadgeStyle): Int = when (style) {
        BadgeStyle.FILLED -> R.drawable.badge_background_filled
        BadgeStyle.BORDER -> R.drawable.badge_background_border
    }
}
