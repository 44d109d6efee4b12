/*
 * Shows the model's text in a TextView, with an indeterminate spinner stacked in the same frame.
 * Render styles the text from the model's button style. Populate sets the text and enabled state
 * and then reapplies the busy state, so a repopulate cannot leave the spinner out of step with the
 * model.
 */
package com.syrino.android.ui.components.subcomponent.title

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.databinding.TitleGutterButtonBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Renders a [ButtonGutterModel] as a text button in the model's style; while the model is busy a
 * spinner replaces the text and taps are ignored.
 */
class ButtonGutterItem(model: ButtonGutterModel) : BaseComponent<ButtonGutterItem, ButtonGutterModel>(model) {

    private lateinit var button: TextView
    private lateinit var spinner: ProgressBar

    override fun getLayoutResource(): Int = R.layout.title_gutter_button

    override fun onInitializeLayout(view: View) {
        val root = TitleGutterButtonBinding.bind(view).root
        val padding = resolveDimen(R.dimen.margin_16) / 2
        button = TextView(view.context).apply {
            gravity = Gravity.CENTER
            maxLines = 1
            setPadding(padding, padding, padding, padding)
        }
        spinner = ProgressBar(view.context).apply { isIndeterminate = true }
        root.addView(button, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // Both children share the frame's centre, so the spinner sits exactly over the button
        // text.
        root.addView(spinner, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        button.setOnClickListener { model.signalClick() }
    }

    override fun onRenderLayout() {
        applyGutterMargins()
        // The text appearance goes first because applying an appearance resets text colour and
        // caps. If it came later, it would overwrite the explicit colour and caps set below.
        button.setTextAppearance(LegacyButtonStyle.getTextAppearance(model.style))
        button.setTextColor(LegacyButtonStyle.getTextColor(model.style, model.themeContext).get(viewContext))
        button.isAllCaps = LegacyButtonStyle.isTextAllCaps(model.style)
    }

    override fun onShowSpinner(busy: Boolean) {
        spinner.visible(busy)
        // INVISIBLE rather than gone keeps the button's measured size, so the gutter does not
        // shrink while the spinner shows.
        button.visibility = if (busy) View.INVISIBLE else View.VISIBLE
    }

    override fun onPopulateView() {
        button.text = model.text.get(this)
        button.isEnabled = model.isEnabled
        onShowSpinner(model.isBusy)
    }
}
