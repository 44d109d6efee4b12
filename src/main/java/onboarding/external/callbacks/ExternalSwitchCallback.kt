/*
 * Turns the outcomes of many different requests into values for a single downstream consumer, with
 * mode choosing how the incoming value is read and what is passed on. Some modes only reshape a
 * result, such as unwrapping list items or swapping a failure for an empty list. Others also
 * change AppSession state, show error dialogs or start navigation flows before or after notifying
 * the consumer. acceptThrows casts value unchecked to the type its mode expects, so each instance
 * must be paired with the request whose result type matches. Any mode not listed is treated as a
 * failure to create a user token.
 */
package onboarding.external.callbacks

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import app.callbacks3.ResultCallbackAction
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.utils.FirebaseUtils
import com.syrino.android.data.json.AppConfigData
import com.syrino.android.data.json.CommunityCreationData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Shared consumer whose behaviour is selected by [mode]; results are forwarded to [consumer].
 */
class ExternalSwitchCallback(
    val mode: Int,
    val consumer: MNConsumer<Any?>
) : MNConsumer<Any?>, Serializable {
    /**
     * Modes 0 to 2 pass the CommandError through unchanged; mode 3 shows it in a dialog and
     * reports false instead.
     */
    override fun acceptThrows(value: Any?) {
        when (mode) {
            0 -> {
                val error = value as CommandError
                consumer.accept(error)
            }
            1 -> {
                val error = value as CommandError
                consumer.accept(error)
            }
            2 -> {
                val error = value as CommandError
                consumer.accept(error)
            }
            3 -> {
                val error = value as CommandError
                DialogUtil.showError(error)
                consumer.accept(false)
            }
            4 -> {
                val data = value as ListData<*>
                val bundles = data.items
                consumer.accept(bundles)
            }
            // Failures in modes 5 and 7 are logged and replaced by an empty list, so the consumer
            // receives the same shape as on success in modes 4 and 6.
            5 -> {
                val error = value as CommandError
                Timber.w("Could not obtain bundle list: %s", error.message)
                consumer.accept(ArrayList<Any?>())
            }
            6 -> {
                val data = value as ListData<*>
                val offers = data.items
                consumer.accept(offers)
            }
            7 -> {
                val error = value as CommandError
                Timber.w("Could not obtain bundle list: %s", error.message)
                consumer.accept(ArrayList<Any?>())
            }
            8 -> {
                val error = value as CommandError
                Timber.d("Initial Fetch Failed: ${error.message}")
                MNCallback.safeInvoke(consumer, false)
            }
            // Both outcomes report true; success also launches the app core, while failure cancels
            // the app launch time monitor.
            9 -> {
                val success = value as Boolean
                if (success) {
                    Timber.d("Membership Validation Passed! Launching Core...")

                    App.launchAppCore(true)
                    consumer.accept(true)
                } else {
                    Timber.d("Membership Validation Failed! Rerouted...")
                    FirebaseUtils.cancelMonitor(FirebaseUtils.MeasureType.APP_LAUNCH_TIME)
                    consumer.accept(true)
                }
            }
            // On success the consumer is notified first, then the primary network becomes the
            // intermediate network before the relaunch begins; mode 13 keeps the same order for
            // sign-out. On failure the error dialog is given a ResultCallbackAction that holds the
            // consumer.
            10 -> {
                val result = value as AppSessionResult
                if (result.isSuccess) {
                    Timber.d("User Account Removed. Starting Onboarding...")

                    MNCallback.safeInvoke(consumer, true)

                    AppSession.setIntermediateNetwork(AppConfig.getPrimaryNetwork())

                    ExternalOnboarding.navigator.beginRelaunch()
                } else {
                    Timber.w("Could not remove user: ${result.originalError.message}")

                    val action = ResultCallbackAction(21, consumer)
                    DialogUtil.showError(result.originalError, action)
                }
            }
            11 -> {
                val problem = value as ExternalMembershipProblem

                // NONE and NEEDS_TO_DIRECT_JOIN_NETWORK both report true. NEEDS_TO_CONFIRM_NAME
                // starts the completion flow without notifying the consumer. Every other problem
                // reports false and then opens the membership status flow.
                when (problem) {
                    ExternalMembershipProblem.NONE -> {
                        Timber.d("User Membership Status is VALID.")
                        consumer.accept(true)
                    }
                    ExternalMembershipProblem.NEEDS_TO_DIRECT_JOIN_NETWORK -> {
                        Timber.d("Direct Join -- No Membership Status problem but not a network member yet.")
                        consumer.accept(true)
                    }
                    ExternalMembershipProblem.NEEDS_TO_CONFIRM_NAME -> {
                        Timber.d("User needs to provide additional information.")
                        ExternalOnboarding.navigator.beginCompletion()
                    }
                    else -> {
                        Timber.d("User Membership Status is NOT VALID.")
                        consumer.accept(false)
                        ExternalOnboarding.navigator.beginMembershipStatus()
                    }
                }
            }
            12 -> {
                val error = value as CommandError
                Timber.w("Critical error occurred when checking user membership status.")
                consumer.accept(false)
                // The consumer receives false before the terminal failure starts with the error's
                // string form.
                App.beginTerminalFailure(error.toString())
            }
            13 -> {
                val result = value as AppSessionResult
                if (result.isSuccess) {
                    Timber.d("User Account Signed Out. Starting Onboarding...")

                    MNCallback.safeInvoke(consumer, true)

                    Timber.d("(Single Tenant Build) Setting Primary Network as Intermediate Network...")
                    AppSession.setIntermediateNetwork(AppConfig.getPrimaryNetwork())

                    ExternalOnboarding.navigator.beginRelaunch()
                } else {
                    Timber.w("Could not sign out user: ${result.originalError.message}")

                    val action = ResultCallbackAction(22, consumer)
                    DialogUtil.showError(result.originalError, action)
                }
            }
            14 -> {
                val result = value as AppSessionResult
                Timber.d("Session Refresh Complete. Ready to Finish Boot...")
                // Reports false whatever the session result was.
                consumer.accept(false)
            }
            15 -> {
                val problem = value as ExternalMembershipProblem

                Timber.d("Network and User Refresh Complete. Diagnosing problem...")
                AppUtil.closeGlobalLoadingDialogs()

                // The decision comes from AppSession.membershipStatus.problem: NONE reports false,
                // and anything else opens the membership status flow and then reports true.
                if (AppSession.membershipStatus.problem == ExternalMembershipProblem.NONE) {
                    Timber.d("problem is NONE; No error to resolve.")
                    MNCallback.safeInvoke(consumer, false)
                } else {
                    ExternalOnboarding.navigator.beginMembershipStatus()
                    MNCallback.safeInvoke(consumer, true)
                }
            }
            16 -> {
                val error = value as CommandError
                Timber.d("Refresh Failed: ${error.message}")
                MNCallback.safeInvoke(consumer, false)
            }
            17 -> {
                // Modes 17, 18 and 27 log the failure and forward the CommandError itself rather
                // than a boolean or a result.
                val error = value as CommandError
                Timber.w("Failed to update installation with device token: ${error.message}")
                MNCallback.safeInvoke(consumer, error)
            }
            18 -> {
                val error = value as CommandError
                Timber.e("Failed to request network list email: ${error.message}")
                MNCallback.safeInvoke(consumer, error)
            }
            // Modes 19 and 21 pass configuration data, and modes 20 and 22 pass configuration
            // errors, to AppConfig.handleConfigSuccess or handleConfigFailure along with the
            // consumer; this class does not call the consumer itself for them.
            19 -> {
                val data = value as AppConfigData
                AppConfig.handleConfigSuccess(consumer, data)
            }
            20 -> {
                val error = value as CommandError
                AppConfig.handleConfigFailure(consumer, error)
            }
            21 -> {
                val data = value as AppConfigData
                AppConfig.handleConfigSuccess(consumer, data)
            }
            22 -> {
                val error = value as CommandError
                AppConfig.handleConfigFailure(consumer, error)
            }
            23 -> {
                val data = value as CommunityCreationData

                // The current network and user are copied to the previous fields before they are
                // replaced; in the other order the old values would be lost.
                AppSession.previousNetwork = AppSession.currentNetwork
                AppSession.previousUser = AppSession.currentUser

                AppSession.currentNetwork = Network.from(data.community)
                Timber.d("New Network Created: ${AppSession.currentNetwork.name} (${AppSession.currentNetwork.id})")

                AppSession.currentUser = User.from(data.user)
                Timber.d("New Network Host: ${AppSession.currentUser.email} (${AppSession.currentUser.id})")

                // The session is finalized with the new user's token and moved to state 100 before
                // success is reported, so the new network and user are already in place when the
                // consumer runs.
                AppSession.finalizeSession(data.user.newUserToken)
                AppSession.changeState(100)
                MNCallback.safeInvoke(consumer, AppSessionResult.success())
            }
            24 -> {
                val error = value as CommandError
                Timber.w("Failed to create new network: ${error.message}")
                // Modes 24 and 26 wrap the error in a general failure result instead of forwarding
                // it raw.
                MNCallback.safeInvoke(consumer, AppSessionResult.generalFailure(error))
            }
            25 -> {
                val data = value as UserData

                Timber.d("Successfully Synchronized User")
                AppSession.currentUser = User.from(data)
                MNCallback.safeInvoke(consumer, AppSessionResult.success())
            }
            26 -> {
                val error = value as CommandError
                Timber.e("Failed to synchronize the user: ${error.message}")
                MNCallback.safeInvoke(consumer, AppSessionResult.generalFailure(error))
            }
            27 -> {
                val restoreError = value as CommandError
                Timber.e("Failed to restore user network membership: ${restoreError.message}")
                MNCallback.safeInvoke(consumer, restoreError)
            }
            28 -> {
                val error = value as CommandError

                Timber.d("Network Fetch Failure! HTTP ${error.status}")

                val result = AppSessionResult.networkFetchFailure(error)
                // The error code of the mapped result picks the next session state: 200 gives
                // state 11 when a user token is held and state 2 otherwise, 300 gives state 10,
                // and any other code gives state 1. For example, a result with code 300 logs that
                // the target network was not found, sets state 10 and is then forwarded.
                when (result.errorCode) {
                    200 -> {
                        if (AppSession.hasUserToken) {
                            Timber.w("User Token Authorization Failure!")
                            AppSession.changeState(11)
                        } else {
                            Timber.w("Application Token Authorization Failure!")
                            AppSession.changeState(2)
                        }
                    }
                    300 -> {
                        Timber.e("Target Network Not Found!")
                        AppSession.changeState(10)
                    }
                    else -> {
                        Timber.w("Network Fetch Non-Fatal Problem. Marked for Pending Refresh...")
                        AppSession.changeState(1)
                    }
                }

                MNCallback.safeInvoke(consumer, result)
            }
            else -> {
                val error = value as CommandError

                Timber.w("Failed to create a user token from the token credentials!")
                // Every unlisted mode, including negative values and those above 28, ends here and
                // reports a sign-up failure built from the error with a true flag.
                MNCallback.safeInvoke(consumer, AppSessionResult.signUpFailure(error, true))
            }
        }
    }
}
