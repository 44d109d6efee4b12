/*
 * Dispatches settings-screen events to one handler chosen by caseIndex, casting the untyped item
 * to the type that handler expects. Navigation button clicks open settings, web or purchase-list
 * screens. CommandError values are logged and then shown, cleared from the user's pending changes,
 * or followed by going back. A Boolean result from sign-out may show a toast. Instances are also
 * built from other code paths with a fixed index, as case 17 does with case 18, so each index must
 * keep its meaning.
 */
package settings.callbacks

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.settings.components.SettingsLabelModel
import com.syrino.android.features.settings.fragments.SettingsDeleteAccountFragment
import com.syrino.android.features.settings.fragments.SettingsLeaveFragment
import com.syrino.android.features.settings.fragments.SettingsNotificationsListFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.features.web3.screens.WalletManagementFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import timber.log.Timber
import java.io.Serializable

// Shared consumer for the settings screens; caseIndex selects which handler runs.
class SettingsActionCallback(val caseIndex: Int) :
    MNConsumer<Any?>, Serializable
{
    // Each branch casts item with as, so pairing an index with the wrong item type, or passing
    // null, throws before that branch does anything.
    override fun acceptThrows(item: Any?) {
        when (caseIndex) {
            0 -> {
                val model = item as NavigationButtonModel
                Timber.d("Manage Zoom Clicked")
                WebUiNavigator.inNetwork().manageZoom().show()
            }
            1 -> {
                val model = item as NavigationButtonModel
                Timber.d("Web3 Wallets Clicked")
                WalletManagementFragment().show()
            }
            2 -> {
                val model = item as NavigationButtonModel
                Timber.d("Account Deactivation Clicked")
                // create() can return null, and then nothing is shown.
                SettingsLeaveFragment.create()?.show()
            }
            3 -> {
                val model = item as NavigationButtonModel
                Timber.d("Permanently Delete Account Clicked")
                SettingsDeleteAccountFragment.create().show()
            }

            // This is the handler CancelBundleAction passes to App.signOut; only a true result
            // shows the toast.
            4 -> {
                val success = item as Boolean
                if (success) {
                    ToastUtil.showDefault(R.string.error_message_no_browser)
                }
            }
            5 -> {
                val model = item as ButtonModel
                FragmentNavigator.handleBackPressed()
            }
            6 -> {
                val error = item as CommandError
                Timber.e("Failed to save user Private Chat changes: ${error.message}")
                // A toast appears only when the error carries a message.
                error.message?.let {
                    ToastUtil.showError(it)
                }

                // Runs whether or not a toast was shown, so pending user changes are cleared after
                // every failed save.
                User.current().clearChanges()
            }
            7 -> {
                val model = item as NavigationButtonModel
                // Cases 7, 8 and 9 open external pages with an empty title and differ only in the
                // URL: the network's terms, then the app's terms of use and privacy policy links.
                WebUiNavigator.externalWithNetworkTheme(
                    MNString.EMPTY,
                    Network.current().externalTermsUrl
                ).show()
            }
            8 -> {
                val model = item as NavigationButtonModel
                WebUiNavigator.externalWithNetworkTheme(
                    MNString.EMPTY,
                    AppConfig.termsOfUseLink
                ).show()
            }
            9 -> {
                val model = item as NavigationButtonModel
                WebUiNavigator.externalWithNetworkTheme(
                    MNString.EMPTY,
                    AppConfig.privacyPolicyLink
                ).show()
            }
            10 -> {
                val userStateChanged = item as Boolean
            }
            11 -> {
                val error = item as CommandError
                Timber.e("Failed to save user notification changes: ${error.message}")
                // Unlike case 6, nothing is shown to the user; the failure is only logged before
                // the changes are cleared.
                User.current().clearChanges()
            }
            12 -> {
                val error = item as CommandError
                Timber.e("Could not fetch space notification settings: ${error.message}")
                // The error dialog gets AppUtil::restartApp as its follow-up, whereas case 21 goes
                // back instead.
                DialogUtil.showError(error, AppUtil::restartApp)
            }
            13 -> {
                val model = item as NavigationButtonModel
                Timber.d("See More Clicked")
                FragmentNavigator.showFragment(SettingsNotificationsListFragment.create())
            }
            14 -> {
                val model = item as LegacyButtonModel

                // Opens the report link in the browser rather than through WebUiNavigator as the
                // link cases above do.
                AppUtil.launchBrowser(AppConfig.reportProblemLink)
            }
            15 -> {
                val model = item as NavigationButtonModel
                Timber.d("Launching Billing Information...")
                // The button is marked busy before billing info launches; BillingInfoCallback
                // receives the same model along with index 2.
                model.markBusy()
                PaymentController.launchBillingInfo(BillingInfoCallback(model, 2))
            }
            16 -> {
                val model = item as SettingsLabelModel
                ContentController.selectNetworkInfo().go()
            }
            17 -> {
                val space = item as OwnableSpace
                // Opens the space by id with a spinner. A navigation failure returns to this class
                // as case 18, which only logs it.
                sendNavigationCommand(
                    NavigateToSpace(
                        spaceId = space.id,
                        showSpinner = true,
                        onError = SettingsActionCallback(18)
                    )
                )
            }
            18 -> {
                val error = item as CommandError
                Timber.d(error)
            }
            19 -> {
                val model = item as NavigationButtonModel
                // Cases 19 to 28 and the else branch each open SettingsPurchasesListFragment for
                // one purchase category through its own factory.
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forPendingBundles())
            }
            20 -> {
                val model = item as NavigationButtonModel
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forPastSubscriptions())
            }
            21 -> {
                val error = item as CommandError
                // The dialog is shown first, then the current screen is popped.
                DialogUtil.showError(error)
                FragmentNavigator.handleBackPressed()
            }
            22 -> {
                val model = item as NavigationButtonModel
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forUpcomingCharges())
            }
            23 -> {
                val model = item as NavigationButtonModel
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forImportedSubscriptions())
            }
            24 -> {
                val model = item as NavigationButtonModel
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forActiveSubscriptions())
            }
            25 -> {
                val model = item as NavigationButtonModel
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forInstallmentPurchases())
            }
            26 -> {
                val model = item as NavigationButtonModel
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forOneTimePurchases())
            }
            27 -> {
                val model = item as NavigationButtonModel
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forFreePurchases())
            }
            28 -> {
                val model = item as NavigationButtonModel
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forOtherPurchases())
            }

            else -> {
                // Reached for every index outside 0 to 28, for example 29 or -1, so any such index
                // opens the token-gated list.
                val model = item as NavigationButtonModel
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forTokenGatedPurchases())
            }
        }
    }
}
