/*
 * Shows a button whose icon follows a toggle model's on, off and disabled states, and whose taps
 * ask the model to toggle. The model passed to the constructor is kept in toggleModel, and the
 * model override returns it, so the component works with the ToggleableButtonModel type.
 * onPopulateView picks the icon and sets the text as plain or HTML.
 */
package com.syrino.android.app.component.button.toggle

import android.view.View
import com.syrino.android.app.component.button.ButtonComponent

class ToggleableButtonComponent(model : ToggleableButtonModel) : ButtonComponent(model)
{
    override val model : ToggleableButtonModel
        get() = toggleModel

    val toggleModel = model

    override fun onInitializeLayout(view : View)
    {
        super.onInitializeLayout(view)
        // This runs after super, so the toggle listener replaces any click listener already on the
        // button.
        b.button.setOnClickListener { model.signalToggle() }
    }

    override fun onPopulateView()
    {
        val button = b.button
        model.run {
            if (hasToggleIcons) {
                // A disabled button uses the disabled icon when one exists; otherwise on or off
                // decides. For example, disabled and on with no disabled icon gives toggleOnResId.
                val toggledIconResId = when {
                    !isEnabled && hasToggleDisabledResId -> toggleDisabledResId
                    isToggleOn -> toggleOnResId
                    else -> toggleOffResId
                }

                // Colour and padding come from componentStyle, with the colour resolved against
                // this component's themeContext.
                button.setIcon(
                    iconRes = toggledIconResId,
                    iconColor = componentStyle.computeIconColor(this@ToggleableButtonComponent.themeContext),
                    alignment = iconAlignment,
                    iconPadding = componentStyle.iconTextPadding
                )
            } else {
                // Without toggle icons, any earlier icon is cleared.
                button.clearIcon()
            }
        }

        model.run {
            if (isHtmlText) {
                button.setHtmlText(buttonText)
            } else {
                button.setText(buttonText)
            }
        }
    }
}
