/*
 * Outline button whose spinner is always Color.LIGHT and whose text is chosen through ifDarkLight
 * between white and semantic_placeholder, without reading the theme.
 */
package com.syrino.android.app.component.button.style.outline

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.views.SpinnerView.Color

class OnDarkOutlineButtonStyle : BaseOutlineButtonStyle()
{
    override fun computeSpinnerColor(theme: ThemeData): Color = Color.LIGHT

    override fun computeTextColor(theme: ThemeData): MNColor =
        ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
}
