/*
 * Runs one of many callbacks chosen by an integer fixed at construction, so one Serializable class
 * can stand in for many callbacks and be serialized with only that Int as its state. acceptThrows
 * switches on kind, casts the incoming model to the type that branch expects, and then opens a
 * settings or feature screen, closes the loading dialog, starts a purchase flow, logs, or shows an
 * error. A model of the wrong type makes the cast throw ClassCastException out of acceptThrows.
 */
package settings.callbacks

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.feed.cards.post.StoryModel
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.settings.fragments.SettingsAccountFragment
import com.syrino.android.features.settings.fragments.SettingsAppearanceFragment
import com.syrino.android.features.settings.fragments.SettingsChatFragment
import com.syrino.android.features.settings.fragments.SettingsInfoFragment
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.features.settings.fragments.SettingsPrivateResponsesFragment
import com.syrino.android.presenters.utils.Log
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.compose.SmallDialog
import com.syrino.android.ui.utils.DialogUtil
import purchases.PurchasesCallback
import timber.log.Timber
import java.io.Serializable

// kind selects which callback this instance performs
class ActionConsumer(private val kind: Int) : MNConsumer<Any>, Serializable {
    /**
     * What model means depends on kind: kinds 0, 1, 3 to 9 and 17 ignore it, while the others cast
     * it to a button model, Boolean, StoryModel, CommandError, AppSessionResult or Double.
     */
    override fun acceptThrows(model: Any) {
        when (kind) {
            0 -> {
                Timber.d("Invite Clicked")
                InviteFragment().show()
            }

            1 -> {
                // Closes the loading dialog and does nothing with model.
                LoadingDialog.close()
            }

            2 -> {
                val loadingDialogModel = model as NavigationButtonModel
                Timber.d("Purchases Clicked")
                // The button is marked busy before the purchase flow starts and is handed, with
                // the value 5, to BillingInfoCallback, so the later billing result reaches the
                // same button.
                loadingDialogModel.markBusy()
                PaymentController.launchPurchases(BillingInfoCallback(loadingDialogModel, 5))
            }

            3 -> {
                Timber.d("Account Clicked")
                SettingsAccountFragment().show()
            }

            4 -> {
                Timber.d("Edit Profile Clicked")
                ProfileEditFragment.create().show()
            }

            5 -> {
                Timber.d("Private Responses Clicked")
                SettingsPrivateResponsesFragment().show()
            }

            6 -> {
                Timber.d("Notifications Clicked")
                SettingsNotificationsFragment.create().show()
            }

            7 -> {
                Timber.d("Appearance Clicked")
                SettingsAppearanceFragment().show()
            }

            8 -> {
                Timber.d("Chat Clicked")
                SettingsChatFragment().show()
            }

            9 -> {
                Timber.d("Feedback and Info Clicked")
                SettingsInfoFragment().show()
            }

            10 -> {
                val button = model as LegacyButtonModel
                // Unlike kind 2, no button state changes here, and PurchasesCallback is built from
                // the value 23 alone; the cast still throws if model is not a LegacyButtonModel.
                PaymentController.launchPurchases(PurchasesCallback(23))
            }

            11 -> {
                val success = model as Boolean
                // %s formats the Boolean into the debug message, for example "Handle URL Success:
                // true".
                Timber.d("Handle URL Success: %s", success)
            }

            12 -> {
                val button = model as LegacyButtonModel
                PostFragment.create().show()
            }

            13 -> {
                val model = model as StoryModel
            }

            14 -> {
                val commandError = model as CommandError
                // The CommandError is shown through DialogUtil, while kind 20 shows the same type
                // of error through SmallDialog.
                DialogUtil.showError(commandError)
            }

            15 -> {
                val success = model as Boolean
                // Only a failed load (false) shows the social sign-up page error, and true passes
                // silently.
                if (!success) {
                    DialogUtil.showError(R.string.error_social_signup_page_load)
                }
            }

            16 -> {
                val result = model as AppSessionResult
                // The loading dialog is closed before branching, so it goes away on both success
                // and failure.
                LoadingDialog.close()
                if (result.isSuccess) {
                    // On success onboarding moves on through whichever strategy the navigator
                    // holds at that moment, and on failure the error carried inside the result is
                    // shown.
                    ExternalOnboarding.navigator.currentStrategy.goForward()
                } else {
                    DialogUtil.showError(result.originalError)
                }
            }

            17 -> {
            }

            18 -> {
                val error = model as CommandError
                // Sends the error's status to the server under the unexpected livestream label, so
                // a status of 500 is sent as "Error code: 500".
                Log.toServer(
                    Log.Label.UNEXPECTED_LIVESTREAM_LOG_RESPONSE,
                    "Error code: ${error.status}"
                )

            }

            19 -> {
                val restricted = model as Boolean
            }

            20 -> {
                val error = model as CommandError
                SmallDialog.showError(error)
            }
            21 -> {
                val error = model as CommandError
                // Only logs the error at debug level, and nothing is shown to the user.
                Timber.d(error)
            }

            22 -> {
                val commandError = model as CommandError
            }
            23 -> {
                val error = model as CommandError
            }

            24 -> {
                val error = model as CommandError
            }
            25 -> {
                val error = model as CommandError
            }

            26 -> {
                val error = model as CommandError
            }
            27 -> {

                val model = model as Double
            }
            28 -> {

                val model = model as Double
            }
            else -> {
                val success = model as Boolean
            }
        }
    }
}
