/*
 * Dispatches a callback by a fixed index given at construction, so one Serializable class can
 * serve many result and error handlers. acceptThrows reads that index and treats its argument to
 * match: as a CommandError for logging or error dialogs, as InviteRequestUpdateData, as a Boolean,
 * or not at all. Other indices drive the onboarding navigator or close the loading dialog. Each
 * instance handles one case, so its index must match what the caller passes as t.
 */
package onboarding.callbacks

import app.callbacks5.NavigationAction

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

/**
 * The index is the only state and never changes after construction; as a plain Int it keeps the
 * instance serializable.
 */
class IndexedCallback(private val index: Int) : MNConsumer<Any?>, Serializable {
    @Throws(Throwable::class)
    override fun acceptThrows(t: Any?) {
        // Indices that expect a CommandError cast t without a check, so another type throws
        // ClassCastException and null throws NullPointerException; only index 28 casts to a
        // nullable type and accepts null.
        when (index) {
            0 -> Timber.d("Send Event Log Success")
            1 -> Timber.e("Send Event Log Failed: ${(t as CommandError).message}")
            2 -> Timber.d("Send Event Log Success")
            3 -> Timber.e("Send Event Log Failed: ${(t as CommandError).message}")
            // Indices 4, 9 to 13 and 25 ignore their argument.
            4 -> {
                // do nothing
            }
            5 -> Timber.e("Failed to update the removal of coachmark for Flex Space.")
            6 -> DialogUtil.showError(t as CommandError)
            7 -> DialogUtil.showError(t as CommandError)
            8 -> DialogUtil.showError(t as CommandError)
            9 -> {
                // do nothing
            }
            10 -> {
                // do nothing
            }
            11 -> {
                // do nothing
            }
            12 -> {
                // do nothing
            }
            13 -> {
                // do nothing
            }
            14 -> Timber.d("Failed to refresh current user: %s", (t as CommandError).message)
            15 -> {
                ToastUtil.showWarning(R.string.no_credentials_support_google_joinable)
                LoadingDialog.close()
            }
            16 -> {
                Timber.e("Could not save new avatar: ${(t as CommandError).message}")
                LoadingDialog.close()

                // The loading dialog is closed before the error is shown, and the error dialog is
                // given a NavigationAction built with 6.
                DialogUtil.showError(t as CommandError, NavigationAction(6))
            }
            17 -> DialogUtil.showError(t as CommandError)
            18 -> {
                val data = t as InviteRequestUpdateData
                // Private host approval is tested first, so data with both flags set shows the
                // private space message; data with neither flag logs an error and calls
                // beginTerminalFailure.
                when {
                    data.isPrivateHostApproval -> ExternalOnboarding.showHostApprovalError(
                        ExternalOnboardingStrategy.COMPLETION,
                        R.string.private_space_title,
                        R.string.private_space_body)

                    data.isPaidHostApproval -> ExternalOnboarding.showHostApprovalError(
                        ExternalOnboardingStrategy.COMPLETION,
                        R.string.paid_space_title,
                        R.string.paid_space_body)
                    else -> {
                        val errorMsg =
                                ExternalOnboarding::class.java.kotlin.simpleName + " needs to provide a valid callback to respond to Pusher event for Host Approval."
                        Timber.e(errorMsg)
                        App.beginTerminalFailure()
                    }
                }
            }

            19 -> ExternalOnboarding.navigator.popCurrentStrategy()
            20 -> {
                Timber.e("Continue Onboarding Failed: %s", (t as CommandError).message)

                DialogUtil.showError(t as CommandError)
            }

            21 -> ExternalOnboarding.navigator.beginStrategy(
                ExternalOnboardingStrategy.LAUNCH_MULTI_TENANT,
                ExternalOnboardingScreen.NETWORK_SEARCH
            )

            22 -> DialogUtil.showError(t as CommandError)
            23 -> {
                // The flag is set before the current strategy moves forward, so it is already in
                // place when goForward runs.
                ExternalOnboarding.userCredentials.directJoin = true
                ExternalOnboarding.navigator.currentStrategy.goForward()
            }

            24 -> {
                Timber.d("Sign Out Success: ${t as Boolean}")
                LoadingDialog.close()
            }

            25 -> {
                // do nothing
            }

            // Indices 26 and 27 share the sign-up strategy; any index not matched here, such as a
            // negative value or one above 28, falls to the else branch and begins network sign-in.
            26, 27 -> ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_UP)
            28 -> {
                Timber.e(t as CommandError?)
            }
            else -> ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_IN)
        }
    }
}
