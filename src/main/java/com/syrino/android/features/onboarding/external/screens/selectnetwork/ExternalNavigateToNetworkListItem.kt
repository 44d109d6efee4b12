package com.syrino.android.features.onboarding.external.screens.selectnetwork

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A network the user belongs to, in the network list; tapping it hands [networkId] to
 * [onNavigate], which opens that network.
 */
class ExternalNavigateToNetworkListItem(
    val networkId: Long,
    val name: String,
    val avatarUrl: String,
    private val onNavigate: MNConsumer<Long>
) : BaseComponentModel<ExternalNavigateToNetworkListItem>()
{
    fun navigateToNetwork()
    {
        onNavigate.accept(networkId)
    }
}
