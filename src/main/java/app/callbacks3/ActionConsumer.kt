/*
 * Maps an integer kind to one fixed reaction to a callback value, then runs or invokes the wrapped
 * action. The value t is read only in some kinds, where it is cast to CommandError, OwnableSpace
 * or ListData, so a caller must pair each kind with a value of the matching type or the cast
 * throws ClassCastException. Kinds differ in whether action is called directly through run() or
 * through MNCallback.safeInvoke. They also differ in whether UI work, such as closing the loading
 * dialog or showing an error, happens before or after the action. Instances are Serializable, so
 * kind and action travel together.
 */
package app.callbacks3

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.indicators.data.IndicatorData
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil

import actions2.CallbackAction

import java.io.Serializable

import timber.log.Timber

/**
 * Consumer that runs [action] once a value arrives; [kind] selects what else happens first.
 */
class ActionConsumer(
    @JvmField val kind: Int,
    @JvmField val action: MNAction
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        when (kind) {
            // Kinds 0 through 8 and 11 ignore t and only hand action to MNCallback.safeInvoke.
            0 -> MNCallback.safeInvoke(action)
            1 -> MNCallback.safeInvoke(action)
            2 -> MNCallback.safeInvoke(action)
            3 -> MNCallback.safeInvoke(action)
            4 -> MNCallback.safeInvoke(action)
            5 -> MNCallback.safeInvoke(action)
            6 -> MNCallback.safeInvoke(action)
            7 -> MNCallback.safeInvoke(action)
            8 -> MNCallback.safeInvoke(action)
            9 -> {
                // The cast comes first, so a value that is not a CommandError throws before action
                // runs; the toast is shown only after the action.
                val error = t as CommandError
                action.run()
                ToastUtil.showError(error)
            }
            10 -> {
                // The invite call receives action itself, and the loading dialog is closed only
                // after invite returns.
                ExternalServiceHelper.invite(t as OwnableSpace, action)
                LoadingDialog.close()
            }
            11 -> MNCallback.safeInvoke(action)
            12 -> {
                LoadingDialog.close()
                MNCallback.safeInvoke(action)
            }
            13 -> action.run()
            14 -> action.run()
            15 -> action.run()
            16 -> {
                // The nullable cast lets null through, but the !! below then throws
                // NullPointerException after action has already run.
                val error = t as CommandError?
                action.run()
                DialogUtil.showError(error!!)
            }
            17 -> action.run()
            18 -> {
                val networkError = t as CommandError
                Timber.w("Could not refresh network: %s", networkError.message)
                MNCallback.safeInvoke(action)
                DialogUtil.showError(networkError)
            }
            19 -> {
                AppUtil.closeGlobalLoadingDialogs()
                // Restores the intermediate network to the session's previous network before
                // network sign-in begins.
                AppSession.setIntermediateNetwork(AppSession.previousNetwork)
                ExternalOnboarding.navigator.beginNetworkSignIn()
                MNCallback.safeInvoke(action)
            }
            20 -> {
                // Push every received indicator into the repository before continuing
                val indicatorsList = t as ListData<*>
                for (indicator in indicatorsList.items) {
                    IndicatorsRepository.updateIndicators(indicator as IndicatorData)
                }
                action.run()
            }
            21 -> action.run()
            // Kinds 22 and 23 do not call action here; it is wrapped in a CallbackAction with kind
            // 28 or 29 and given to the error dialog.
            22 -> DialogUtil.showError(t as CommandError, CallbackAction(28, action))
            23 -> DialogUtil.showError(t as CommandError, CallbackAction(29, action))
            24 -> action.run()
            25 -> action.run()
            26 -> {
                val error = t as CommandError
                Timber.w("Failed to mark conversation as read: " + error.message)
                action.run()
            }
            27 -> {
                val error = t as CommandError
                Timber.w("Failed to mute conversation: " + error.message)
                MNCallback.safeInvoke(action)
            }
            28 -> {
                val error = t as CommandError
                Timber.w("Failed to archive conversation: " + error.message)
                MNCallback.safeInvoke(action)
            }
            else -> {
                // Any kind above 28 or below 0 shows the error dialog first and then invokes
                // action.
                DialogUtil.showError(t as CommandError)
                MNCallback.safeInvoke(action)
            }
        }
    }
}
