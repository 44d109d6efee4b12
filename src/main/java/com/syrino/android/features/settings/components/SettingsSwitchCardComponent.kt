/*
 * Draws a SettingsSwitchCardModel as an outlined, rounded box, inside the layout from
 * ComponentSettingsSwitchCardBinding. The box holds a header row of icon, title and switch above a
 * description line. Taps on the switch go through model.signalToggle, and the switch is then set
 * back to the model's state. A disabled or busy model disables the switch.
 */
package com.syrino.android.features.settings.components

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSettingsSwitchCardBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/** Renders a [SettingsSwitchCardModel] in an outlined box. */
class SettingsSwitchCardComponent(model: SettingsSwitchCardModel) :
    BaseComponent<SettingsSwitchCardComponent, SettingsSwitchCardModel>(model)
{
    private lateinit var iconView: ImageView
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var switchView: Switch

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View
    {
        val context = inflater.context
        // One dimension sets the inner padding and, halved, the corner radius: at 32 px the
        // padding is 32 on each side and the corners are 16.
        val padding = context.resources.getDimensionPixelSize(R.dimen.margin_16)
        iconView = ImageView(context)
        titleView = TextView(context)
        descriptionView = TextView(context)
        switchView = Switch(context)
        val header = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(iconView)
            // Weight 1 at zero width lets the title fill the space between the icon and the
            // switch.
            addView(titleView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(switchView)
        }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply {
                cornerRadius = padding / 2f
                setStroke(2, 0x33000000)
            }
            addView(header)
            addView(descriptionView)
        }
        // The root is the layout the binding class binds; the content goes inside it.
        return ComponentSettingsSwitchCardBinding.inflate(inflater, parent, false).root.apply { addView(content) }
    }

    override fun onInitializeLayout(view: View)
    {
        switchView.setOnClickListener {
            model.signalToggle()
            // A Switch flips itself before its click listener runs. Copying the model's state back
            // undoes that flip when signalToggle refused it.
            switchView.isChecked = model.isToggled
        }
    }

    override fun onRenderLayout()
    {
        // Busy counts as disabled, so the switch cannot be flipped while the model is busy.
        switchView.isEnabled = model.isEnabled && !model.isBusy
    }

    override fun onPopulateView()
    {
        // A resource id of 0 means unset: the icon is hidden, and the title or description gets
        // empty text.
        iconView.visibility = if (model.icon != 0) View.VISIBLE else View.GONE
        if (model.icon != 0) iconView.setImageResource(model.icon)
        titleView.text = if (model.title != 0) viewContext.getString(model.title) else ""
        descriptionView.text = if (model.description != 0) viewContext.getString(model.description) else ""
        switchView.isChecked = model.isToggled
    }

    override fun onShowSpinner(busy: Boolean) = onRenderLayout()

    override fun onEnableChanged(enabled: Boolean) = onRenderLayout()
}
