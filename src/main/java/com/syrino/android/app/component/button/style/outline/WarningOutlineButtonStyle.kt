/*
 * Outline variant with a white background in place of black_alpha0 and fixed color_17 text. The
 * spinner and icon colours come from the base.
 */
package com.syrino.android.app.component.button.style.outline

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

class WarningOutlineButtonStyle : BaseOutlineButtonStyle()
{
    override fun computeBackgroundColor(theme: ThemeData): MNColor = MNColor.white

    override fun computeTextColor(theme: ThemeData): MNColor = MNColor.color_17
}
