/*
 * Builds a horizontal row of two equal-width buttons in code, with no layout resource, and labels
 * them from the model's left and right texts. Click listeners are wired at init, index 0 on the
 * right button and 1 on the left. SplitButtonClickListener decides which listener field each index
 * reaches. Both buttons are enabled only while the model is enabled and not busy, and spinner and
 * enable changes rerun that same render step.
 */
package com.syrino.android.ui.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import app.ui.bindings.SplitButtonClickListener

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Two buttons side by side sharing one model: the left one runs [secondaryClickListener] (the
 * dismissing action), the right one [primaryClickListener]. Clicks are dropped while the model is
 * disabled, and both halves are disabled while it is busy.
 */
class SplitButtonComponent(model: SplitButtonModel) : BaseComponent<SplitButtonComponent, SplitButtonModel>(model) {

    /**
     * The constructor's model exposed as a plain field for Java callers.
     */
    @JvmField
    val buttonModel: SplitButtonModel = model

    /**
     * Set through setRightButtonClickListener.
     */
    @JvmField
    var primaryClickListener: MNConsumer<SplitButtonComponent>? = null

    /**
     * Set through setLeftButtonClickListener.
     */
    @JvmField
    var secondaryClickListener: MNConsumer<SplitButtonComponent>? = null

    private lateinit var leftButton: Button
    private lateinit var rightButton: Button

    /**
     * Zero means no layout resource: the view comes from inflateView.
     */
    override val layoutResource: Int = 0

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The buttons are created here, so onInitializeLayout, render and populate, which all
            // read these lateinit fields, must run after inflateView.
            leftButton = Button(context)
            rightButton = Button(context)
            // Width 0 with weight 1 on both buttons splits the row's width evenly between them.
            addView(leftButton, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(rightButton, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    override fun onInitializeLayout(view: View) {
        rightButton.setOnClickListener(SplitButtonClickListener(this, 0))
        leftButton.setOnClickListener(SplitButtonClickListener(this, 1))
    }

    override fun onRenderLayout() {
        // For example, an enabled but busy model gives false, so both halves are disabled.
        val enabled = model.isEnabled && !model.isBusy
        leftButton.isEnabled = enabled
        rightButton.isEnabled = enabled
    }

    override fun onPopulateView() {
        leftButton.text = model.leftActionText
        rightButton.text = model.rightActionText
    }

    /**
     * Busy shows no spinner here: it only disables both buttons through render.
     */
    override fun onShowSpinner(busy: Boolean) = onRenderLayout()

    override fun onEnableChanged(enabled: Boolean) = onRenderLayout()

    /**
     * The left button's listener is stored as the secondary one.
     */
    fun setLeftButtonClickListener(listener: MNConsumer<SplitButtonComponent>?): SplitButtonComponent = apply {
        secondaryClickListener = listener
    }

    /**
     * The right button's listener is stored as the primary one.
     */
    fun setRightButtonClickListener(listener: MNConsumer<SplitButtonComponent>?): SplitButtonComponent = apply {
        primaryClickListener = listener
    }
}
