/*
 * Reuses FillButtonStyle with another text style value and takes text from textOnButtonThemeColor,
 * while icons stay on textOnButtonColor.
 */
package com.syrino.android.app.component.button.style.fill

import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

class FillThemeBoldButtonStyle : FillButtonStyle()
{
    override val textStyleResId: Int = 2131952276
    override fun computeTextColor(theme: ThemeData): MNColor = theme.textOnButtonThemeColor
}
