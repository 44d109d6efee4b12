/*
 * Primary button style, the only style here whose text, icon and background colours come from the
 * ThemeData passed in. Text style, icon size and padding come from the given ButtonSize.
 */
package com.syrino.android.app.component.button.style

import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.json.ThemeData
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.views.SpinnerView

class ButtonPrimaryStyle(private val size: ButtonSize) : ButtonComponentStyle {

    override val textStyleResId get() = size.textStyleRes
    override val textIsAllCaps get() = false

    /**
     * Because these colours are read from the theme on every call, the same style instance follows
     * whichever ThemeData it is given.
     */
    override fun computeTextColor(theme: ThemeData) = theme.textOnButtonColor
    override fun computeIconColor(theme: ThemeData) = theme.iconOnButtonThemeColor
    override fun computeBackgroundColor(theme: ThemeData) = theme.buttonColor

    override fun computeSpinnerColor(theme: ThemeData) = SpinnerView.Color.DEFAULT

    override val iconSize get() = size.iconSize
    override val buttonSize get() = size
    override val iconTextPadding get() = MNDimen.fromDimensionRes(size.iconToTextPadding)
}
