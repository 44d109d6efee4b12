/*
 * Draws a SettingsLabelModel as a horizontal row with an optional tinted icon, the title over its
 * label, and a chevron, all inside the layout from ComponentSettingsLabelBinding. Text and icon
 * are set by onPopulateView. Typeface, chevron, clickability and dimming are set by
 * onRenderLayout, which runs again after setStyle and after enable changes. Taps anywhere on the
 * root go to model.signalClick.
 */
package com.syrino.android.features.settings.components

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.syrino.android.databinding.ComponentSettingsLabelBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/** Renders a [SettingsLabelModel]; a tap on the row goes to the model when it is clickable. */
class SettingsLabelComponent(model: SettingsLabelModel) :
    BaseComponent<SettingsLabelComponent, SettingsLabelModel>(model)
{
    /** [DEFAULT]: the title over a lighter value. [EMPHASIZED]: the value in bold. */
    enum class Style
    {
        DEFAULT,
        EMPHASIZED
    }

    private var style: Style = Style.DEFAULT

    private lateinit var iconView: ImageView
    private lateinit var titleView: TextView
    private lateinit var labelView: TextView
    private lateinit var chevronView: ImageView

    /**
     * Before the view exists, only the field changes, because onRenderLayout touches the lateinit
     * views and rootView.
     */
    fun setStyle(style: Style): SettingsLabelComponent = apply {
        this.style = style
        if (hasRootView()) onRenderLayout()
    }

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View
    {
        val context = inflater.context
        iconView = ImageView(context)
        titleView = TextView(context)
        labelView = TextView(context)
        // The down arrow turned by -90 degrees points to the right.
        chevronView = ImageView(context).apply { setImageResource(android.R.drawable.arrow_down_float); rotation = -90f }
        val texts = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleView)
            addView(labelView)
        }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(iconView)
            // Zero width with weight 1 gives the texts all the leftover width, pushing the chevron
            // to the end.
            addView(texts, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(chevronView)
        }
        // The root is the layout the binding class binds; the content goes inside it.
        return ComponentSettingsLabelBinding.inflate(inflater, parent, false).root.apply { addView(content) }
    }

    override fun onInitializeLayout(view: View)
    {
        view.setOnClickListener { model.signalClick() }
    }

    override fun onRenderLayout()
    {
        labelView.setTypeface(null, if (style == Style.EMPHASIZED) Typeface.BOLD else Typeface.NORMAL)
        chevronView.visibility = if (model.hasChevron) View.VISIBLE else View.GONE
        // setOnClickListener in onInitializeLayout makes the view clickable, and this line resets
        // that from the model on each render. A disabled row, or one without a handler, therefore
        // takes no taps.
        rootView.isClickable = model.onClickHandler != null && model.isEnabled
        rootView.alpha = if (model.isEnabled) 1f else 0.5f
    }

    override fun onPopulateView()
    {
        titleView.text = model.title.get(viewContext)
        val label = model.label.get(viewContext)
        labelView.text = label
        labelView.visibility = if (label.isEmpty()) View.GONE else View.VISIBLE
        // 0 means no icon, since 0 is never a valid resource id.
        if (model.leftIcon != 0)
        {
            iconView.visibility = View.VISIBLE
            iconView.setImageResource(model.leftIcon)
            // A null color gives a null tint list, which clears any tint left from an earlier
            // bind.
            iconView.imageTintList = model.leftIconColor?.let { ColorStateList.valueOf(ContextCompat.getColor(viewContext, it)) }
        }
        else
        {
            iconView.visibility = View.GONE
        }
    }

    override fun onEnableChanged(enabled: Boolean) = onRenderLayout()
}
