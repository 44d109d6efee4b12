/*
 * Small outline button with the base's dark spinner and a fixed text_on_light text colour. Unlike
 * OnLightOutlineButtonStyle, its text never switches through ifDarkLight.
 */
package com.syrino.android.app.component.button.style.outline

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.views.SpinnerView.Color

class SmallOnLightOutlineButtonStyle : BaseOutlineButtonStyle()
{
    override val buttonSize: ButtonSize = ButtonSize.SMALL

    override fun computeSpinnerColor(theme: ThemeData): Color = Color.DARK

    override fun computeTextColor(theme: ThemeData): MNColor = MNColor.text_on_light
}
