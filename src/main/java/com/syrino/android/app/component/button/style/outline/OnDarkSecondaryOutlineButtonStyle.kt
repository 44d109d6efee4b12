/*
 * Outline button with a light spinner. Its text uses theme.buttonColor when isButtonColorLight is
 * true and otherwise uses placeholderColor.
 */
package com.syrino.android.app.component.button.style.outline

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.views.SpinnerView.Color

class OnDarkSecondaryOutlineButtonStyle : BaseOutlineButtonStyle()
{
    /**
     * Evaluated once when the instance is built, unlike the ifDarkLight calls in the other styles,
     * which run on each compute call.
     */
    private val placeholderColor = ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder)

    override fun computeSpinnerColor(theme: ThemeData): Color = Color.LIGHT

    override fun computeTextColor(theme: ThemeData): MNColor =
        if (theme.isButtonColorLight) theme.buttonColor else placeholderColor
}
