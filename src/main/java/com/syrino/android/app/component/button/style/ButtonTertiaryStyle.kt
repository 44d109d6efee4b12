/*
 * Tertiary button style with fixed MNColor text and muted icon colours and a black_alpha0
 * background, none of them read from the theme. Sizing and padding come from the given ButtonSize.
 */
package com.syrino.android.app.component.button.style

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.json.ThemeData
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.views.SpinnerView

class ButtonTertiaryStyle(private val size: ButtonSize) : ButtonComponentStyle {

    override val textStyleResId get() = size.textStyleRes
    override val textIsAllCaps get() = false

    /**
     * The theme argument is unused here, just as in the caution and secondary styles.
     */
    override fun computeTextColor(theme: ThemeData) = MNColor.textSecondaryColor
    override fun computeIconColor(theme: ThemeData) = MNColor.iconMutedColor
    override fun computeBackgroundColor(theme: ThemeData) = MNColor.black_alpha0

    override fun computeSpinnerColor(theme: ThemeData) = SpinnerView.Color.DEFAULT

    override val iconSize get() = size.iconSize
    override val buttonSize get() = size
    override val iconTextPadding get() = MNDimen.fromDimensionRes(size.iconToTextPadding)
}
