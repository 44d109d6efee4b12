/*
 * Defines what a button style supplies: text, icon, background and spinner colours computed from a
 * ThemeData, plus text style, caps flag, icon size, button size and icon-to-text padding. The
 * corner radius is derived from buttonSize unless an implementer overrides it. EMPTY is a
 * ready-made style with empty colours and fixed sizing.
 */
package com.syrino.android.app.component.button.style

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.json.ThemeData
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.views.SpinnerView

interface ButtonComponentStyle {
    fun computeTextColor(theme: ThemeData): MNColor
    fun computeIconColor(theme: ThemeData): MNColor
    fun computeBackgroundColor(theme: ThemeData): MNColor
    
    fun computeSpinnerColor(theme: ThemeData): SpinnerView.Color

    val textStyleResId: Int
    val textIsAllCaps: Boolean
    val iconSize: IconSize
    val buttonSize: ButtonSize
    val iconTextPadding: MNDimen

    /**
     * Only ButtonSize.SMALL gets corner_radius_small; every other size, WRAP included, gets
     * corner_radius.
     */
    val cornerRadius: Int get() =
        if (buttonSize == ButtonSize.SMALL) {
            R.dimen.corner_radius_small
        } else {
            R.dimen.corner_radius
        }

    /**
     * All three colours are MNColor.EMPTY and the spinner is DARK. Because buttonSize is WRAP,
     * cornerRadius resolves to R.dimen.corner_radius.
     */
    object EMPTY : ButtonComponentStyle {
        override val textStyleResId: Int
            get() = R.style.Text_Button
        override val textIsAllCaps: Boolean
            get() = false

        override fun computeTextColor(theme: ThemeData) = MNColor.EMPTY
        override fun computeIconColor(theme: ThemeData) = MNColor.EMPTY
        override fun computeBackgroundColor(theme: ThemeData) = MNColor.EMPTY

        override fun computeSpinnerColor(theme: ThemeData) = SpinnerView.Color.DARK

        /**
         * These are values stored once, unlike the getters in the size-based styles.
         */
        override val iconSize = IconSize.SIZE_4
        override val buttonSize = ButtonSize.WRAP
        override val iconTextPadding = MNDimen.EMPTY
    }
}
