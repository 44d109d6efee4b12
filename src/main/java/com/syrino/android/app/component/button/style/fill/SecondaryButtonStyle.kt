/*
 * Styles a large secondary button whose colours never read the theme argument. Each colour choice
 * instead goes through ifDarkLight with a pair of fixed values. The class is open so that
 * SmallSecondaryButtonStyle can change only the size.
 */
package com.syrino.android.app.component.button.style.fill

import com.syrino.android.app.component.button.style.ButtonComponentStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.views.SpinnerView.Color

open class SecondaryButtonStyle : ButtonComponentStyle
{
    override val textStyleResId: Int = 2131952298
    override val iconTextPadding: MNDimen = MNDimen.ZERO
    override val iconSize: IconSize = IconSize.SIZE_16
    override val buttonSize: ButtonSize = ButtonSize.LARGE
    override val textIsAllCaps: Boolean = false

    override fun computeSpinnerColor(theme: ThemeData): Color =
        ifDarkLight(Color.DARK, Color.DEFAULT)

    override fun computeTextColor(theme: ThemeData): MNColor =
        ifDarkLight(MNColor.grey_3, MNColor.textPrimaryColor)

    override fun computeBackgroundColor(theme: ThemeData): MNColor =
        ifDarkLight(MNColor.grey_7, MNColor.fillSecondaryColor)

    // The icon gets MNColor.EMPTY on every call, with no ifDarkLight pair as the text and
    // background have.
    override fun computeIconColor(theme: ThemeData): MNColor =
        MNColor.EMPTY
}
