/*
 * Outline button that restates the base's dark spinner and chooses its text through ifDarkLight
 * between text_on_light and semantic_placeholder, without reading the theme.
 */
package com.syrino.android.app.component.button.style.outline

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.views.SpinnerView.Color

class OnLightOutlineButtonStyle : BaseOutlineButtonStyle()
{
    override fun computeSpinnerColor(theme: ThemeData): Color = Color.DARK

    override fun computeTextColor(theme: ThemeData): MNColor =
        ifDarkLight(MNColor.text_on_light, MNColor.semantic_placeholder)
}
