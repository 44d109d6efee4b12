package com.syrino.android.ui.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import app.listeners.ClickDispatcher
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.populators.ProgressButtonViewPopulator
import com.syrino.android.ui.views.ButtonView

/**
 * Renders a [ProgressButtonModel]: a [ButtonView] with the label (a spinner while busy) over a
 * progress bar. A tap offers the model's actions in a dialog when it has some
 * ([ClickDispatcher] kind 12), else goes to the model's click handler.
 */
class ProgressButtonComponent(model: ProgressButtonModel) : BaseComponent<ProgressButtonComponent, ProgressButtonModel>(model) {

    /** The choices the dialog offers on a tap. */
    val actions: List<ActionWithTitle> get() = model.actions

    private lateinit var populator: ProgressButtonViewPopulator

    override val layoutResource: Int = 0

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(ButtonView(context), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal),
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun onInitializeLayout(view: View) {
        populator = ProgressButtonViewPopulator(view)
        val clickToActions = ClickDispatcher(this, 12)
        populator.button?.setOnClickListener { v ->
            if (model.hasActions()) clickToActions.onClick(v) else model.signalClick()
        }
    }

    override fun onRenderLayout() {
        populator.populate(model)
    }

    override fun onPopulateView() {
        populator.populate(model)
    }

    override fun onShowSpinner(busy: Boolean) {
        populator.button?.showSpinner(busy)
    }

    override fun onEnableChanged(enabled: Boolean) {
        populator.populate(model)
    }
}
