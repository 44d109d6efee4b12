package com.syrino.android.ui.components

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.core.widget.CompoundButtonCompat

import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Renders a [CheckBoxModel] as a framework CheckBox or RadioButton with a description below. A
 * tap toggles the model (a checked radio stays checked), re-renders, then calls the model's click
 * handler. Disabled or busy models ignore taps.
 */
class CheckBoxComponent(model: CheckBoxModel) : BaseComponent<CheckBoxComponent, CheckBoxModel>(model) {

    val checkBoxModel: CheckBoxModel get() = model

    private lateinit var box: CompoundButton
    private lateinit var descriptionView: TextView
    private var renderedStyle: CheckBoxModel.Style? = null

    override val layoutResource: Int = 0

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        descriptionView = TextView(inflater.context)
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(descriptionView)
        }
    }

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {
        val root = rootView as LinearLayout
        // The framework widget depends on the style, so a style change swaps it.
        if (renderedStyle != model.style) {
            if (renderedStyle != null) root.removeView(box)
            box = if (model.style == CheckBoxModel.Style.RADIO) RadioButton(viewContext) else CheckBox(viewContext)
            box.setOnClickListener { onBoxClicked() }
            root.addView(box, 0)
            renderedStyle = model.style
        }
        CompoundButtonCompat.setButtonTintList(box, ColorStateList.valueOf(model.colorStyle.color.get(viewContext)))
        val textColor = model.textColorStyle.color.get(viewContext)
        box.setTextColor(textColor)
        descriptionView.setTextColor(textColor)
        val enabled = model.isEnabled && !model.isBusy
        box.isEnabled = enabled
        box.alpha = if (enabled || !model.isTextStyleDisabled) 1f else 0.5f
    }

    override fun onPopulateView() {
        box.text = if (model.title.isNotBlank()) model.title.get(viewContext) else model.text
        box.isChecked = model.isChecked
        if (model.hasDescription()) {
            descriptionView.visible()
            descriptionView.text = if (model.descriptionText.isNotBlank()) model.descriptionText.get(viewContext) else model.description
        } else {
            descriptionView.gone()
        }
    }

    override fun onShowSpinner(busy: Boolean) = onRenderLayout()

    override fun onEnableChanged(enabled: Boolean) = onRenderLayout()

    private fun onBoxClicked() {
        if (!model.isEnabled || model.isBusy) {
            box.isChecked = model.isChecked
            return
        }
        val wasChecked = model.isChecked
        if (model.style == CheckBoxModel.Style.RADIO) model.toggleChecked(true) else model.toggleChecked()
        box.isChecked = model.isChecked
        model.onClickHandler?.accept(model)
        model.checkboxClick?.invoke(this, model.isChecked)
        if (model.isChecked != wasChecked) model.onCheckChangedListener?.accept(model, model.isChecked)
    }
}
