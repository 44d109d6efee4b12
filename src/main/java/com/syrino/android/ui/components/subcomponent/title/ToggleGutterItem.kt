/*
 * Shows a centred SwitchCompat that never handles touches itself, so the whole frame takes the
 * tap. Render applies the model's gutter margins, and populate mirrors the model's toggled and
 * enabled flags onto the switch.
 */
package com.syrino.android.ui.components.subcomponent.title

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.SwitchCompat
import app.listeners.ClickDispatcher
import com.syrino.android.R
import com.syrino.android.databinding.TitleGutterToggleBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/** Renders a [ToggleGutterModel] as a switch; a tap goes to the model ([ClickDispatcher] kind 16). */
class ToggleGutterItem(model: ToggleGutterModel) : BaseComponent<ToggleGutterItem, ToggleGutterModel>(model) {

    private lateinit var switch: SwitchCompat

    override fun getLayoutResource(): Int = R.layout.title_gutter_toggle

    override fun onInitializeLayout(view: View) {
        val root = TitleGutterToggleBinding.bind(view).root
        switch = SwitchCompat(view.context).apply {
            // The model owns the state: a tap is passed on and the switch redrawn from the model.
            isClickable = false
            isFocusable = false
        }
        root.addView(switch, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        root.setOnClickListener(ClickDispatcher(this, 16))
    }

    override fun onRenderLayout() {
        // Repeats the steps of applyGutterMargins. Only margin-capable layout params are changed;
        // with any other params, render leaves the view alone. A null margin resource keeps that
        // side unchanged.
        val params = rootView.layoutParams as? android.view.ViewGroup.MarginLayoutParams ?: return
        model.leftMarginRes?.let { params.marginStart = resolveDimen(it) }
        model.rightMarginRes?.let { params.marginEnd = resolveDimen(it) }
        rootView.layoutParams = params
    }

    override fun onPopulateView() {
        // Because the switch cannot flip itself, its checked state comes only from the model on
        // each populate.
        switch.isChecked = model.isToggled
        switch.isEnabled = model.isEnabled
    }
}
