package com.syrino.android.ui.components

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Renders a [SwitchModel]: the title on the left, a framework Switch on the right. Flips go to
 * the model (ignored while disabled or busy); a title tap goes to its title handler.
 */
class SwitchComponent(model: SwitchModel) : BaseComponent<SwitchComponent, SwitchModel>(model) {

    private lateinit var titleView: TextView
    private lateinit var switchView: Switch

    override val layoutResource: Int = 0

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        titleView = TextView(context)
        switchView = Switch(context)
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(titleView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(switchView)
        }
    }

    override fun onInitializeLayout(view: View) {
        titleView.setOnClickListener { model.signalTitleClick() }
        switchView.setOnClickListener {
            if (model.isEnabled && !model.isBusy) {
                model.signalToggle()
            }
            // The view always shows the model's state, so a refused flip snaps back.
            switchView.isChecked = model.isToggled
        }
    }

    override fun onRenderLayout() {
        switchView.isEnabled = model.isEnabled && !model.isBusy
    }

    override fun onPopulateView() {
        titleView.text = model.title
        switchView.isChecked = model.isToggled
    }

    override fun onShowSpinner(busy: Boolean) = onRenderLayout()

    override fun onEnableChanged(enabled: Boolean) = onRenderLayout()
}
