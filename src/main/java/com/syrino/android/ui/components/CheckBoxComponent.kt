/*
 * Builds a vertical column in code: a row holding the tooltip icon, with the description below.
 * The framework button is inserted at the front of that row during rendering, because its type
 * follows the model's style. onRenderLayout creates the button on the first render and replaces it
 * when the style changes, so rendering must run before populating, which reads it. Busy and enable
 * changes just re-render. A tap is checked against the model's enabled and busy state, then passed
 * to up to three model callbacks.
 */
package com.syrino.android.ui.components

import android.content.res.ColorStateList
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.core.widget.CompoundButtonCompat
import androidx.core.widget.ImageViewCompat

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

    /**
     * Not created in inflateView but first assigned in onRenderLayout, so populating, or a tap,
     * before the first render hits an uninitialised lateinit.
     */
    private lateinit var box: CompoundButton
    private lateinit var descriptionView: TextView
    private lateinit var boxRow: LinearLayout
    private lateinit var tooltipView: ImageView
    /**
     * Null until the first render; compared with model.style to decide whether box must be
     * rebuilt.
     */
    private var renderedStyle: CheckBoxModel.Style? = null

    override val layoutResource: Int = 0

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        descriptionView = TextView(inflater.context)
        // The box and its tooltip icon share the first row; the description goes below.
        tooltipView = ImageView(inflater.context).apply {
            visibility = View.GONE
            // Tooltip taps reach the model's tooltip handler whatever the enabled or busy state.
            setOnClickListener { model.signalTooltipClick() }
        }
        boxRow = LinearLayout(inflater.context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(this@CheckBoxComponent.tooltipView) // not View's own (hidden) getTooltipView()
        }
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(boxRow)
            addView(descriptionView)
        }
    }

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {
        // The framework widget depends on the style, so a style change swaps it.
        if (renderedStyle != model.style) {
            // On the first render there is no box to remove. Later, for example on a switch from
            // CHECK to RADIO, the old CheckBox is dropped before the RadioButton goes in.
            if (renderedStyle != null) boxRow.removeView(box)
            box = if (model.style == CheckBoxModel.Style.RADIO) RadioButton(viewContext) else CheckBox(viewContext)
            box.setOnClickListener { onBoxClicked() }
            // Index 0 keeps the button ahead of the tooltip icon.
            boxRow.addView(box, 0)
            renderedStyle = model.style
        }
        renderTooltip()
        // ColorStateList.valueOf gives one tint for every state, taken from colorStyle.
        CompoundButtonCompat.setButtonTintList(box, ColorStateList.valueOf(model.colorStyle.color.get(viewContext)))
        val textColor = model.textColorStyle.color.get(viewContext)
        box.setTextColor(textColor)
        descriptionView.setTextColor(textColor)
        // Busy counts as disabled: the button is disabled when either holds.
        val enabled = model.isEnabled && !model.isBusy
        box.isEnabled = enabled
        // Dims only when the box is disabled and isTextStyleDisabled is true; a disabled box with
        // the flag false stays at full opacity.
        box.alpha = if (enabled || !model.isTextStyleDisabled) 1f else 0.5f
    }

    override fun onPopulateView() {
        // A non-blank title wins over the plain text. The description follows the same rule with
        // descriptionText.
        box.text = if (model.title.isNotBlank()) model.title.get(viewContext) else model.text
        box.isChecked = model.isChecked
        if (model.hasDescription()) {
            descriptionView.visible()
            descriptionView.text = if (model.descriptionText.isNotBlank()) model.descriptionText.get(viewContext) else model.description
        } else {
            descriptionView.gone()
        }
    }

    private fun renderTooltip() {
        val icon = model.tooltipIcon
        if (icon == null) {
            tooltipView.gone()
            return
        }
        tooltipView.visible()
        tooltipView.setImageResource(icon)
        ImageViewCompat.setImageTintList(tooltipView,
            if (model.tooltipColor.isNotEmpty()) ColorStateList.valueOf(model.tooltipColor.get(viewContext)) else null)
        // The icon is sized from tooltipSize, and marginStart is half that size: a 16px icon gets
        // an 8px gap.
        val size = model.tooltipSize.getDimenFromIconSize(tooltipView)
        tooltipView.layoutParams = LinearLayout.LayoutParams(size, size).apply { marginStart = size / 2 }
    }

    /**
     * Both state changes re-render, so enabled state and alpha follow the model.
     */
    override fun onShowSpinner(busy: Boolean) = onRenderLayout()

    override fun onEnableChanged(enabled: Boolean) = onRenderLayout()

    private fun onBoxClicked() {
        // The framework widget toggles itself before the click listener runs, so an ignored tap
        // resets it to the model's state.
        if (!model.isEnabled || model.isBusy) {
            box.isChecked = model.isChecked
            return
        }
        val wasChecked = model.isChecked
        // A radio tap always sets checked, so tapping a checked radio leaves it checked; a check
        // box flips.
        if (model.style == CheckBoxModel.Style.RADIO) model.toggleChecked(true) else model.toggleChecked()
        box.isChecked = model.isChecked
        // Callback order: onClickHandler, then checkboxClick, then onCheckChangedListener, the
        // last only when the state changed. A tap on an already checked radio fires the first two
        // but not the change listener.
        model.onClickHandler?.accept(model)
        model.checkboxClick?.invoke(this, model.isChecked)
        if (model.isChecked != wasChecked) model.onCheckChangedListener?.accept(model, model.isChecked)
    }
}
