/*
 * Small outline button whose text is chosen through ifDarkLight between white and
 * semantic_placeholder. Its text style value equals the base's, so only the size and text colour
 * change.
 */
package com.syrino.android.app.component.button.style.outline

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.models.view.ButtonSize

class SimpleWhiteOutlineButtonStyle : BaseOutlineButtonStyle()
{
    override val textStyleResId: Int = 2131952298
    override val buttonSize: ButtonSize = ButtonSize.SMALL

    override fun computeTextColor(theme: ThemeData): MNColor =
        ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
}
