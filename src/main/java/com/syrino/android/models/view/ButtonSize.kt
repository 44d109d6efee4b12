package com.syrino.android.models.view

import androidx.annotation.DimenRes
import androidx.annotation.StyleRes

import com.syrino.android.R
import com.syrino.android.data.constants.IconSize

/** Button sizes: the minimum height, icon size, icon-to-text gap and text appearance of each. */
enum class ButtonSize(
    @DimenRes val minimumHeight: Int,
    val iconSize: IconSize,
    @DimenRes val iconToTextPadding: Int,
    @StyleRes val textStyleRes: Int,
) {
    TINY(R.dimen.space_24, IconSize.SIZE_12, R.dimen.spacing_tiny, R.style.TextButtonCompact),
    SMALL(R.dimen.space_32, IconSize.SIZE_16, R.dimen.button_icon_padding, R.style.TextButtonMedium),
    LARGE(R.dimen.space_48, IconSize.SIZE_20, R.dimen.button_icon_padding, R.style.TextButtonDefault),
    /** Height follows the content; callers size the view with WRAP_CONTENT. */
    WRAP(R.dimen.space00Margin, IconSize.SIZE_16, R.dimen.button_icon_padding, R.style.TextButtonMedium),
}
