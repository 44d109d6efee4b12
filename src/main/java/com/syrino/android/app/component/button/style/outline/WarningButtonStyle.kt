/*
 * Styles a large filled warning button with fixed colours: a warning fill, warning text, an
 * ON_WARNING spinner and MNColor.EMPTY for the icon. Although it sits in the outline package, it
 * implements ButtonComponentStyle directly rather than extending BaseOutlineButtonStyle.
 */
package com.syrino.android.app.component.button.style.outline

import com.syrino.android.app.component.button.style.ButtonComponentStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.json.ThemeData
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.views.SpinnerView.Color

class WarningButtonStyle : ButtonComponentStyle
{
    // Differs from the text style value that the other fixed-size styles here share.
    override val textStyleResId: Int = 2131952299
    override val iconTextPadding: MNDimen = MNDimen.ZERO
    override val iconSize: IconSize = IconSize.SIZE_16
    override val buttonSize: ButtonSize = ButtonSize.LARGE
    override val textIsAllCaps: Boolean = false

    override fun computeSpinnerColor(theme: ThemeData): Color = Color.ON_WARNING

    override fun computeTextColor(theme: ThemeData): MNColor = MNColor.textOnWarningColor

    override fun computeBackgroundColor(theme: ThemeData): MNColor = MNColor.fillWarningColor

    override fun computeIconColor(theme: ThemeData): MNColor = MNColor.EMPTY
}
