/*
 * Styles a large filled button whose colours come from the theme: the background uses buttonColor,
 * and both text and icon use textOnButtonColor. The class is open, so subclasses such as
 * FillThemeBoldButtonStyle override single members and keep the rest.
 */
package com.syrino.android.app.component.button.style

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.json.ThemeData
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.views.SpinnerView.Color

open class FillButtonStyle : ButtonComponentStyle
{
    override val textStyleResId: Int = 2131952298
    override val iconTextPadding: MNDimen = MNDimen.ZERO
    override val iconSize: IconSize = IconSize.SIZE_16
    override val buttonSize: ButtonSize = ButtonSize.LARGE
    override val textIsAllCaps: Boolean = false

    // Contrasts the spinner with the fill: a light button colour gets the dark spinner, and any
    // other gets the light one.
    override fun computeSpinnerColor(theme: ThemeData): Color =
        if (theme.isButtonColorLight) Color.DARK else Color.LIGHT

    override fun computeTextColor(theme: ThemeData): MNColor = theme.textOnButtonColor

    override fun computeBackgroundColor(theme: ThemeData): MNColor = theme.buttonColor

    override fun computeIconColor(theme: ThemeData): MNColor = theme.textOnButtonColor
}
