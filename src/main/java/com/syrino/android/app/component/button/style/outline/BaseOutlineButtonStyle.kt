/*
 * Defines the shared outline button: large size, fixed metrics, a black_alpha0 background, a dark
 * spinner and text from theme.buttonTextOnWhiteBackground. The class is abstract, so only its
 * subclasses are used. Each subclass here overrides the text colour, and some also change the
 * spinner, size or background.
 */
package com.syrino.android.app.component.button.style.outline

import com.syrino.android.app.component.button.style.ButtonComponentStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.json.ThemeData
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.views.SpinnerView.Color

abstract class BaseOutlineButtonStyle : ButtonComponentStyle
{
    override val textStyleResId: Int = 2131952298
    override val iconTextPadding: MNDimen = MNDimen.ZERO
    override val iconSize: IconSize = IconSize.SIZE_16
    override val buttonSize: ButtonSize = ButtonSize.LARGE
    override val textIsAllCaps: Boolean = false

    // The OnDark subclasses replace this with Color.LIGHT.
    override fun computeSpinnerColor(theme: ThemeData): Color = Color.DARK

    override fun computeTextColor(theme: ThemeData): MNColor = theme.buttonTextOnWhiteBackground

    override fun computeBackgroundColor(theme: ThemeData): MNColor = MNColor.black_alpha0

    override fun computeIconColor(theme: ThemeData): MNColor = MNColor.EMPTY
}
