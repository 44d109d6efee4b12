/*
 * Renders the "add a network" row with the shared network list item layout. On each render it sets
 * the action icon from the model, tints it with one of two colors chosen by dark or light theme,
 * and sets the label text resolved against the view context.
 */
package com.syrino.android.features.onboarding.external.screens.selectnetwork

import android.view.View

import com.syrino.android.databinding.ComponentNetworkListItemBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class ExternalAddANetworkComponent(model: ExternalAddANetworkModel) : BaseComponent<ExternalAddANetworkComponent, ExternalAddANetworkModel>(model) {

    private val b by AutoComponentViewBinding(this) { ComponentNetworkListItemBinding.bind(rootView) }

    override fun getLayoutResource(): Int = 2131558542

    override fun onPopulateView() {
    }

    override fun onInitializeLayout(view: View) {
    }

    override fun onRenderLayout() {
        b.actionIcon.setImageResource(model.imageResId)
        ColorPainter.paint(b.actionIcon, ifDarkLight(2131100694, 2131100642))
        b.networkTextview.text = model.label.get(viewContext)
    }
}
