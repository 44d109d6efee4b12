/*
 * A large plain-text button with the secondary link style, colours picked through ifDarkLight and
 * a d_4 dimension gap between icon and text.
 */
package com.syrino.android.app.component.button.style.text

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.models.view.ButtonSize

class SecondaryTextButtonStyle : PlainTextButtonStyle()
{
    override val buttonSize = ButtonSize.LARGE

    override val textStyleResId  = R.style.SecondaryLinkStyle

    /**
     * The passed theme is not read here; the colour comes only from ifDarkLight.
     */
    override fun computeIconColor(theme : ThemeData)
        = ifDarkLight(MNColor.grey_6, MNColor.iconColor)

    override fun computeTextColor(theme : ThemeData)
        = ifDarkLight(MNColor.grey_6, MNColor.textSecondaryColor)

    /**
     * Because this is a getter, the dimension resource is wrapped anew on every read.
     */
    override val iconTextPadding : MNDimen
        get() = MNDimen.fromDimensionRes(R.dimen.d_4)
}
