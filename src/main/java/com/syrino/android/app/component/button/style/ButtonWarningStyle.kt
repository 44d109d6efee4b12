/*
 * Gives warning-coloured buttons whose metrics follow the ButtonSize passed in while the colours
 * stay fixed. Every compute method ignores its theme argument and returns the same warning colours
 * and the default spinner colour.
 */
package com.syrino.android.app.component.button.style

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.json.ThemeData
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.views.SpinnerView.Color

class ButtonWarningStyle(override val buttonSize: ButtonSize) : ButtonComponentStyle
{
    override val textStyleResId: Int
        get() = buttonSize.textStyleRes

    // A getter, so each read builds a new MNDimen from the size's padding resource instead of
    // keeping one.
    override val iconTextPadding: MNDimen
        get() = MNDimen.fromDimensionRes(buttonSize.iconToTextPadding)

    override val iconSize: IconSize
        get() = buttonSize.iconSize

    override val textIsAllCaps: Boolean
        get() = false

    override fun computeSpinnerColor(theme: ThemeData): Color = Color.DEFAULT

    override fun computeTextColor(theme: ThemeData): MNColor = MNColor.textOnWarningColor

    override fun computeBackgroundColor(theme: ThemeData): MNColor = MNColor.fillWarningColor

    override fun computeIconColor(theme: ThemeData): MNColor = MNColor.iconOnWarningColor
}
