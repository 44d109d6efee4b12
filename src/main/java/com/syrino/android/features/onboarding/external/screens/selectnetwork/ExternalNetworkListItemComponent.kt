/*
 * Shows one network in the external network list and opens it when tapped. It reuses the network
 * list item layout and fills it when the view is populated: a square avatar loaded from the
 * model's URL, the network name, and a hidden action area. Clicks on the whole row are handed to
 * the model.
 */
package com.syrino.android.features.onboarding.external.screens.selectnetwork

import android.view.View

import com.syrino.android.databinding.ComponentNetworkListItemBinding
import com.syrino.android.extensions.gone
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape

class ExternalNetworkListItemComponent(model: ExternalNavigateToNetworkListItem) : BaseComponent<ExternalNetworkListItemComponent, ExternalNavigateToNetworkListItem>(model) {

    private val b by AutoComponentViewBinding(this) { ComponentNetworkListItemBinding.bind(rootView) }

    override fun getLayoutResource(): Int = 2131558542

    override fun onRenderLayout() {
    }

    override fun onPopulateView() {
        b.networkIcon.shape = SingleAvatarShape.SQUARE
        b.networkIcon.load(model.avatarUrl)
        b.actionLayout.gone()
        b.networkTextview.text = model.name
    }

    override fun onInitializeLayout(view: View) {
        view.setOnClickListener { model.navigateToNetwork() }
    }

}
