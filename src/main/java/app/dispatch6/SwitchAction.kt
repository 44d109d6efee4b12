/*
 * Runs one side effect picked by the integer i: closing the loading dialog, logging, going back or
 * to the profile, asking for camera permission, sending analytics events, opening links, settings
 * or store pages, or starting onboarding flows. Indices without a branch (2, 6, 8 to 10, 21, and
 * anything outside 0 to 26) do nothing, because the when has no else. The index is the only state
 * held, so a serialized instance restores the same effect.
 */
package app.dispatch6

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.utils.sendNavigationCommand
import app.composer.handlers.MultiCaseConsumer

import java.io.Serializable

import timber.log.Timber

class SwitchAction(val i: Int) : MNAction, Serializable {

    @Throws(Exception::class)
    override fun runThrows() {
        when (i) {
            0 -> LoadingDialog.close()
            1 -> Timber.d("Session Resolution Started")
            // Indices 3 and 11 do the same back press, and 4 and 12 send the same profile
            // navigation.
            3 -> FragmentNavigator.handleBackPressed()
            4 -> sendNavigationCommand(NavigateToProfile())
            // The camera permission request goes to DevicePermissionHandler together with a
            // MultiCaseConsumer built with index 16.
            5 -> DevicePermissionHandler.handlePermission(MultiCaseConsumer(16), DevicePermissionHandler.Permission.CAMERA)
            7 -> AppUtil.launchAppSettings()
            11 -> FragmentNavigator.handleBackPressed()
            12 -> sendNavigationCommand(NavigateToProfile())
            13 -> ExternalServiceHelper.invite()
            // Indices 14 and 20 send the same event.
            14, 20 -> LegacyAnalytics.sendEvent("clicked member_funnel", "click", "member_funnel", "bundle_buy_crypto_wallet_form_internal_add-wallet-link")
            15 -> LegacyAnalytics.sendEvent("clicked add-wallet link on your-settings", "click", "button", "add-wallet")
            16 -> LegacyAnalytics.sendEvent("clicked disconnect wallet button on your-settings", "click", "button", "disconnect-button")
            // Index 17 opens the help page link in the browser directly, while 24 passes the same
            // link to UrlUtil.handleUrl.
            17 -> AppUtil.launchBrowser(AppConfig.getHelpPageLink())
            18 -> InternalOnboarding.navigator.beginStrategy(InternalOnboardingStrategy.PLAN_MODIFICATION)
            19 -> InternalOnboarding.navigator.beginStrategy(InternalOnboardingStrategy.INTERNAL_GATES)
            22 -> {
                Timber.d("Entering Network (Completion)...")
                // Index 22 calls beginCompletion, while 23 begins the COMPLETION strategy instead.
                InternalOnboarding.navigator.beginCompletion()
            }
            23 -> InternalOnboarding.navigator.beginStrategy(InternalOnboardingStrategy.COMPLETION)
            24 -> UrlUtil.handleUrl(AppConfig.getHelpPageLink())
            25 -> {
                IntercomUtil.client.present()
                // The loading dialog is closed only after the client is presented.
                LoadingDialog.close()
            }
            // Opens the Play Store page for the given package name.
            26 -> AppUtil.launchPlayStorePage("us.zoom.videomeetings")
        }
    }
}
