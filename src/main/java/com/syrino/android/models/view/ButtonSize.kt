package com.syrino.android.models.view

import androidx.annotation.DimenRes
import androidx.annotation.StyleRes
import com.syrino.android.R
import com.syrino.android.data.constants.IconSize

/**
 * The sizes of a legacy button: its height, text style, icon size and the gap between icon and
 * text. WRAP takes the height of its content.
 */
enum class ButtonSize(
    @DimenRes val minimumHeight: Int,
    @StyleRes val textStyleRes: Int,
    val iconSize: IconSize,
    @DimenRes val iconToTextPadding: Int,
)
{
    TINY(R.dimen.icon_size_24, R.style.TextButtonTiny, IconSize.SIZE_12, R.dimen.padding_4),
    SMALL(R.dimen.icon_size_32, R.style.TextButtonSmall, IconSize.SIZE_16, R.dimen.padding_4),
    LARGE(R.dimen.icon_size_48, R.style.TextButtonLarge, IconSize.SIZE_20, R.dimen.button_icon_padding),
    WRAP(R.dimen.icon_size_32, R.style.TextButtonDefault, IconSize.SIZE_16, R.dimen.button_icon_padding),
}
