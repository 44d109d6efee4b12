package com.syrino.android.app.component.floatingactionbutton

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The view of a [FloatingActionButtonModel]: its layout is an empty frame that gets one material
 * floating button, placed at the end, drawing the model's icon; a tap goes to the model.
 */
class FloatingActionButtonComponent(model: FloatingActionButtonModel) :
    BaseComponent<FloatingActionButtonComponent, FloatingActionButtonModel>(model) {

    private var button: FloatingActionButton? = null

    override fun getLayoutResource(): Int = R.layout.component_floating_action_button

    override fun onInitializeLayout(view: View) {
        val fab = FloatingActionButton(view.context)
        (view as FrameLayout).addView(
            fab,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.END or Gravity.BOTTOM
            )
        )
        button = fab
        attachViewClickListener(fab)
    }

    override fun onPopulateView() {
        val fab = button ?: return
        if (model.iconRes != 0) fab.setImageResource(model.iconRes) else fab.setImageDrawable(null)
    }

    override fun onRenderLayout() {
        button?.isEnabled = model.isEnabled && !model.isBusy
    }

    override fun onEnableChanged(enabled: Boolean) {
        super.onEnableChanged(enabled)
        button?.isEnabled = enabled && !model.isBusy
    }
}
