/*
 * Caution button style with fixed caution colours from MNColor that ignore the theme. Text style,
 * icon size and icon-to-text padding all come from the given ButtonSize.
 */
package com.syrino.android.app.component.button.style

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.json.ThemeData
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.views.SpinnerView

class ButtonCautionStyle(private val size: ButtonSize) : ButtonComponentStyle {

    override val textStyleResId get() = size.textStyleRes
    override val textIsAllCaps get() = false

    /**
     * The theme argument is unused, so these colours are the same under every ThemeData.
     */
    override fun computeTextColor(theme: ThemeData) = MNColor.textOnCautionColor
    override fun computeIconColor(theme: ThemeData) = MNColor.iconOnCautionColor
    override fun computeBackgroundColor(theme: ThemeData) = MNColor.fillCautionColor

    override fun computeSpinnerColor(theme: ThemeData) = SpinnerView.Color.DEFAULT

    override val iconSize get() = size.iconSize
    override val buttonSize get() = size
    /**
     * Each read wraps the size's padding resource in a new MNDimen.
     */
    override val iconTextPadding get() = MNDimen.fromDimensionRes(size.iconToTextPadding)
}
