package com.syrino.android.features.onboarding.external.screens

import app.callbacks2.DispatchingConsumer
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Asks the user to share a location with the network. Once the permission is granted the
 * location is read and saved on the user, and onboarding goes on.
 */
class ExternalShareLocationFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler)
{
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.SHARE_LOCATION

    /**
     * Asks for the location permission; the answer goes to DispatchingConsumer's "location
     * permission result" branch (12), which saves the location with [requestHandler] and goes on.
     * The next button is busy until then.
     */
    fun checkLocationPermission(requestHandler: SubscriptionHandler)
    {
        val footer = footerModel ?: return
        footer.markNextButtonBusy().markDirty()
        DevicePermissionHandler.handlePermission(
            DispatchingConsumer(footer, this, LOCATION_PERMISSION_RESULT, requestHandler),
            DevicePermissionHandler.Permission.LOCATION
        )
    }

    private companion object
    {
        const val LOCATION_PERMISSION_RESULT = 12
    }
}
