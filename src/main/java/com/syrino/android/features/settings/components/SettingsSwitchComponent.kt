/*
 * Draws a SettingsSwitchModel as a row with the title and description stacked on the left and a
 * switch on the right, inside the layout from ComponentSettingsSwitchBinding. onPopulateView
 * copies the text and checked state from the model. onRenderLayout sets whether the switch takes
 * input, and busy or enable changes run it again.
 */
package com.syrino.android.features.settings.components

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.syrino.android.databinding.ComponentSettingsSwitchBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/** Renders a [SettingsSwitchModel]: title and description on the left, the switch on the right. */
class SettingsSwitchComponent(model: SettingsSwitchModel) :
    BaseComponent<SettingsSwitchComponent, SettingsSwitchModel>(model)
{
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var switchView: Switch

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View
    {
        val context = inflater.context
        titleView = TextView(context)
        descriptionView = TextView(context)
        switchView = Switch(context)
        val texts = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleView)
            addView(descriptionView)
        }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            // Zero width with weight 1 gives the texts all the leftover width, keeping the switch
            // at the end.
            addView(texts, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(switchView)
        }
        // The root is the layout the binding class binds; the content goes inside it.
        return ComponentSettingsSwitchBinding.inflate(inflater, parent, false).root.apply { addView(content) }
    }

    override fun onInitializeLayout(view: View)
    {
        switchView.setOnClickListener {
            // signalToggle flips the model and calls its handler before the next line reads the
            // state back.
            model.signalToggle()
            // The switch always shows the model, so a refused flip snaps back.
            switchView.isChecked = model.isToggled
        }
    }

    override fun onRenderLayout()
    {
        // Disabled when the model is disabled or busy, the same checks signalToggle makes.
        switchView.isEnabled = model.isEnabled && !model.isBusy
    }

    override fun onPopulateView()
    {
        titleView.text = model.title
        descriptionView.text = model.description
        // An empty description hides its line, so a row with only a title takes less height.
        descriptionView.visibility = if (model.description.isEmpty()) View.GONE else View.VISIBLE
        switchView.isChecked = model.isToggled
    }

    override fun onShowSpinner(busy: Boolean) = onRenderLayout()

    override fun onEnableChanged(enabled: Boolean) = onRenderLayout()
}
