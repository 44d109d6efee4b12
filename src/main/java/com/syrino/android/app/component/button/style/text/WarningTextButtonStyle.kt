/*
 * A large plain-text button with the secondary link style and a warning text colour picked through
 * ifDarkLight. Its icon colour stays the theme colour from PlainTextButtonStyle.
 */
package com.syrino.android.app.component.button.style.text

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.models.view.ButtonSize

class WarningTextButtonStyle : PlainTextButtonStyle()
{
    override val buttonSize  = ButtonSize.LARGE
    override val textStyleResId  = R.style.SecondaryLinkStyle

    override fun computeTextColor(theme : ThemeData)
        = ifDarkLight(MNColor.color_17, MNColor.textWarningColor)
}
