/*
 * Backs the external onboarding network-search screen: it sets the screen identity and the view
 * analytics event, holds the model used to search and page through networks, and handles the
 * user's pick. A pick is logged as a click event and then takes one of three paths. It relaunches
 * the app core for the current network, switches to a network already saved in config, or starts
 * onboarding for a new one.
 */
package com.syrino.android.features.onboarding.external.screens.searchnetwork.viewmodels

import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComposeFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.searchnetwork.models.SearchNetworkPageableModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import com.syrino.android.ui.components.search.SearchModel
import com.syrino.android.ui.dialogs.LoadingDialog

import timber.log.Timber

class ExternalNetworkSearchFragmentModel(handler: SubscriptionHandler) :
    BaseExternalOnboardingComposeFragmentModel<ExternalNetworkSearchFragmentModel>(handler) {

    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.NETWORK_SEARCH
    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel
            = ViewScreenAnalyticsEventModel.createEventModelNoUserSession(
        ViewScreenEvent.NETWORK_SEARCH,
        ObjectType.MEMBER_FUNNEL
    )

    /**
     * Pairs a fresh search field model with a network-specific pageable list, both created once
     * per view model instance.
     */
    val drilldownSelectionModel: DrilldownSelectionModel = DrilldownSelectionModel(
        searchModel = SearchModel(),
        pageableModel = SearchNetworkPageableModel()
    )

    fun onNetworkSelected(network: Network) {
        ClickAnalyticsEventModel.createEventModelNoUserSession(
            ClickEvent.SELECT_NETWORK,
            ObjectType.MEMBER_FUNNEL,
            ObjectType.NETWORK,
            network.id.toString()
        ).logEvent()

        // Order matters: the current network is checked before saved networks, so it relaunches
        // the core even if it is also saved.
        when {
            network.isCurrent -> {
                Timber.d("Switching back to Current Network...")
                App.launchAppCore(skipBoot = false)
            }
            // Saved networks are switched to directly, using the current fragment as the
            // subscription handler when there is one and the navigator's handler otherwise; the
            // completion lambda does nothing.
            AppConfig.hasSavedNetwork(network.id) -> {
                App.switchToNetwork(
                    FragmentNavigator.getCurrentFragment() ?: FragmentNavigator.getSubscriptionHandler(),
                    network.id
                ) { }
            }
            else -> {
                Timber.d("Starting Onboarding for %s", network.name)
                // The dark loading dialog is shown before the intermediate network is set, and
                // nothing in this method dismisses it.
                LoadingDialog.showDark()
                AppSession.setIntermediateNetwork(
                    FragmentNavigator.getCurrentFragment() ?: FragmentNavigator.getSubscriptionHandler(),
                    network.id
                ) {
                    // No-op
                }
            }
        }
    }

}
