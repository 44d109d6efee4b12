/*
 * Secondary button style with fixed MNColor text, icon and fill colours that ignore the theme.
 * Text style, icon size and icon-to-text padding come from the given ButtonSize.
 */
package com.syrino.android.app.component.button.style

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.json.ThemeData
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.views.SpinnerView

class ButtonSecondaryStyle(private val size: ButtonSize) : ButtonComponentStyle {

    override val textStyleResId get() = size.textStyleRes
    override val textIsAllCaps get() = false

    /**
     * The theme argument is unused, so these colours stay the same under every ThemeData.
     */
    override fun computeTextColor(theme: ThemeData) = MNColor.textPrimaryColor
    override fun computeIconColor(theme: ThemeData) = MNColor.iconColor
    override fun computeBackgroundColor(theme: ThemeData) = MNColor.fillSecondaryColor

    override fun computeSpinnerColor(theme: ThemeData) = SpinnerView.Color.DEFAULT

    override val iconSize get() = size.iconSize
    override val buttonSize get() = size
    override val iconTextPadding get() = MNDimen.fromDimensionRes(size.iconToTextPadding)
}
