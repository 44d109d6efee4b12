/*
 * Defines the shared look of link-like text buttons: the link text style, a transparent
 * background, 16-size icons with no gap to the text, and no forced upper case. Icon and text both
 * take the theme's buttonTextOnWhiteBackground colour, with a dark spinner. Subclasses override
 * single pieces of this.
 */
package com.syrino.android.app.component.button.style.text

import com.syrino.android.R
import com.syrino.android.app.component.button.style.ButtonComponentStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.json.ThemeData
import com.syrino.android.ui.views.SpinnerView

abstract class PlainTextButtonStyle : ButtonComponentStyle
{
    override val textStyleResId : Int
        get() = R.style.LinkStyle
    override val iconSize               = IconSize.SIZE_16
    override val iconTextPadding        = MNDimen.ZERO

    // Black at zero alpha gives a fully transparent background.
    override fun computeBackgroundColor(theme : ThemeData)   = MNColor.black_alpha0
    override fun computeIconColor(theme : ThemeData)         = theme.buttonTextOnWhiteBackground
    override fun computeSpinnerColor(theme : ThemeData)      = SpinnerView.Color.DARK
    override fun computeTextColor(theme : ThemeData)         = theme.buttonTextOnWhiteBackground

    override val textIsAllCaps : Boolean
        get() = false
}
