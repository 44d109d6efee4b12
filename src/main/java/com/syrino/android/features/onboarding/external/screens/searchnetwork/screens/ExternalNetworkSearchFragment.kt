/*
 * Hosts the network search as the Compose body of the onboarding screen, inside the padding that
 * the base fragment passes in. Each tapped network goes to the view model's onNetworkSelected.
 */
package com.syrino.android.features.onboarding.external.screens.searchnetwork.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComposeFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.searchnetwork.viewmodels.ExternalNetworkSearchFragmentModel

/** The network search of onboarding: a tapped network is joined, switched to or relaunched. */
class ExternalNetworkSearchFragment : BaseExternalOnboardingComposeFragment<ExternalNetworkSearchFragmentModel>()
{
    override val screenType: ExternalOnboardingScreen = ExternalOnboardingScreen.NETWORK_SEARCH

    @Composable
    override fun Body(padding: PaddingValues)
    {
        Box(modifier = Modifier.padding(padding)) {
            // NetworkSearchScreen casts the drilldown model's pageable model to
            // SearchNetworkPageableModel, so the view model must supply that type or the screen
            // throws on its first composition.
            NetworkSearchScreen(viewModel.drilldownSelectionModel) { network -> viewModel.onNetworkSelected(network) }
        }
    }
}
