package com.syrino.android.features.search.styles

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

/**
 * Colours and text appearances of the search initial state header. The header sits on the theme's
 * header colour, so text and icon take the colour that reads on it: dark on a light header, white
 * on a dark one; the description is the same colour at reduced opacity.
 */
open class SearchInitialStateHeaderComponentStyle {

    @StyleRes
    open fun computeHeaderMainTextStyle(theme: ThemeData): Int = R.style.TextStyle_L

    @StyleRes
    open fun computeDescriptionTextStyle(theme: ThemeData): Int = R.style.TextStyle_XS_Regular

    @ColorInt
    open fun computeHeaderMainTextColor(theme: ThemeData): Int = onHeaderColor(theme)

    @ColorInt
    open fun computeDescriptionTextColor(theme: ThemeData): Int
    {
        val color = onHeaderColor(theme)
        return Color.argb(DESCRIPTION_ALPHA, Color.red(color), Color.green(color), Color.blue(color))
    }

    open fun computeHeaderContainerColor(theme: ThemeData): MNColor = theme.headerColor

    open fun computeIconColor(theme: ThemeData): MNColor = theme.textOnHeaderColor

    @ColorInt
    private fun onHeaderColor(theme: ThemeData): Int =
        if (theme.isHeaderColorLight) DARK_TEXT else Color.WHITE

    companion object {
        @ColorInt
        private const val DARK_TEXT: Int = 0xFF1F1F23.toInt()
        private const val DESCRIPTION_ALPHA: Int = 0xB3
    }
}
