/*
 * Keeps all of its parent's secondary styling and changes only the size to ButtonSize.SMALL.
 */
package com.syrino.android.app.component.button.style.fill

import com.syrino.android.models.view.ButtonSize

class SmallSecondaryButtonStyle : SecondaryButtonStyle()
{
    override val buttonSize: ButtonSize = ButtonSize.SMALL
}
