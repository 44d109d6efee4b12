/*
 * Draws a ButtonModel into the button of the component_button layout. The overrides split the
 * work: onInitializeLayout sends taps to the model's signalClick, which itself drops taps while
 * the model is busy or disabled. onRenderLayout applies the style and the width, gravity and
 * height of the button's FrameLayout params. onPopulateView sets the text, the icon and the
 * enabled state. Spinner and enabled changes are passed straight to the button.
 */
package com.syrino.android.app.component.button

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.databinding.ComponentButtonBinding
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/** A [ButtonView][com.syrino.android.ui.views.ButtonView] drawn from a [ButtonModel] and its style. */
open class ButtonComponent(model: ButtonModel) : BaseComponent<ButtonComponent, ButtonModel>(model) {

    override val layoutResource: Int = R.layout.component_button

    protected val b: ComponentButtonBinding by AutoComponentViewBinding(this) { ComponentButtonBinding.bind(it) }

    override fun onInitializeLayout(view: View) {
        b.button.setOnClickListener { model.signalClick() }
    }

    override fun onRenderLayout() {
        val style = model.componentStyle
        val theme = themeContext
        val button = b.button
        button.setSize(style.buttonSize)
        button.setCornerRadiusRes(style.cornerRadius)
        button.setTextAllCaps(style.textIsAllCaps)
        button.setTextAppearance(style.textStyleResId, style.computeTextColor(theme))
        val background = style.computeBackgroundColor(theme)
        // An empty background colour leaves the button's own background as it is rather than
        // painting over it.
        if (background.isNotEmpty()) button.setBackgroundColor(background.get(viewContext))
        button.setSpinnerColor(style.computeSpinnerColor(theme))
        button.setIconSize(style.iconSize)

        // A wrap-content button sits where the model's anchor says; the others fill the row.
        val wrap = style.buttonSize == ButtonSize.WRAP || model.isWrapContentWidth
        // Existing FrameLayout params are reused so that fields not set below are kept; otherwise
        // new params start full width with wrap-content height.
        val params = (button.layoutParams as? FrameLayout.LayoutParams)
            ?: FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Either condition is enough: a LARGE style with setWrapContentWidth() still wraps its
        // text and sits at its anchor.
        params.width = if (wrap) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
        params.gravity = when (model.horizontalAnchor) {
            HorizontalAlignment.LEFT -> Gravity.START
            HorizontalAlignment.CENTER -> Gravity.CENTER_HORIZONTAL
            HorizontalAlignment.RIGHT -> Gravity.END
        }
        // Height is forced to wrap content only when the model asks; otherwise the params keep the
        // height they already had.
        if (model.isWrapContentHeight) params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        button.layoutParams = params
    }

    override fun onPopulateView() {
        val button = b.button
        model.run {
            // HTML text goes through setHtmlText so that its markup is rendered instead of shown
            // as characters.
            if (isHtmlText) button.setHtmlText(buttonText) else button.setText(buttonText)
            val icon = iconRes
            if (icon != null) {
                button.setIcon(icon, componentStyle.computeIconColor(themeContext), iconAlignment, componentStyle.iconTextPadding)
            } else {
                // Without an icon, any icon set by an earlier populate is removed.
                button.clearIcon()
            }
        }
        button.isEnabled = model.isEnabled
    }

    override fun onShowSpinner(busy: Boolean) {
        b.button.showSpinner(busy)
    }

    override fun onEnableChanged(enabled: Boolean) {
        // Before the view exists, the change is skipped here; onPopulateView sets isEnabled from
        // the model when it runs.
        if (hasRootView()) b.button.isEnabled = enabled
    }
}
