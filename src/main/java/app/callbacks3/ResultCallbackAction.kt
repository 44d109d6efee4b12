/*
 * Sends one fixed result, picked by ordinal, to the stored consumer each time the action runs.
 * runThrows switches on ordinal. Some branches only hand over a Boolean, a string, a
 * WalletProvider, a MoreMenuResult, an AppSessionResult or a DeepLinkResult. Others first close
 * the loading dialog, show a toast, log, clean up the session, change the deep-link state or run a
 * delayed navigation step. Any ordinal not listed, including negatives and values above 28, falls
 * to the last branch, which sends the current user's hasCancelingNetworkSubscription flag.
 */
package app.callbacks3

import app.delayed.NavigationFactoryFunction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDelayed
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.data.constants.DeepLinkState
import com.syrino.android.data.models.User
import com.syrino.android.features.web3.constants.WalletProvider
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber
import java.io.Serializable

/**
 * Action that delivers a fixed result to [consumer]; [ordinal] selects which result is sent.
 */
class ResultCallbackAction(
    val ordinal: Int,
    val consumer: MNConsumer<Any>
) : MNAction, Serializable {
    override fun runThrows() {
        // Ordinals are positional, and several give the same outcome: 0, 1, 10 and 20 to 22 all
        // send false, so renumbering changes what each caller receives.
        when (ordinal) {
            0 -> MNCallback.safeInvoke(consumer, false)
            1 -> consumer.accept(false)
            2 -> consumer.accept(true)
            3 -> consumer.accept(WalletProvider.METAMASK)
            4 -> consumer.accept(WalletProvider.WALLET_CONNECT)
            5 -> MNCallback.safeInvoke(consumer, "MUTE")
            // The number passed to MoreMenuResult.create is not the ordinal: ordinal 6 sends
            // create(0), 12 sends create(11) and 13 sends create(6).
            6 -> consumer.accept(MoreMenuResult.create(0))
            // Cases 7 and 8 run the same three steps and both send MoreMenuResult.create(7), as
            // does case 14, which skips the dialog and toast.
            7 -> {
                LoadingDialog.close()
                ToastUtil.showNeutral(2131886561)
                MNCallback.safeInvoke(consumer, MoreMenuResult.create(7))
            }
            8 -> {
                LoadingDialog.close()
                ToastUtil.showNeutral(2131886561)
                MNCallback.safeInvoke(consumer, MoreMenuResult.create(7))
            }
            9 -> {
                LoadingDialog.close()
                MNCallback.safeInvoke(consumer, "ARCHIVE")
            }
            10 -> consumer.accept(false)
            11 -> consumer.accept(true)
            12 -> consumer.accept(MoreMenuResult.create(11))
            13 -> consumer.accept(MoreMenuResult.create(6))
            14 -> consumer.accept(MoreMenuResult.create(7))
            15 -> consumer.accept(MoreMenuResult.create(12))
            16 -> {
                Timber.d("React Selected")
                MNCallback.safeInvoke(consumer, MoreMenuResult.create(13))
            }
            17 -> {
                Timber.d("Reject Action Selected")
                MNCallback.safeInvoke(consumer, false)
            }
            18 -> {
                Timber.d("Confirm Action Selected")
                MNCallback.safeInvoke(consumer, true)
            }
            19 -> {
                Timber.d("Initial Fetch Complete!")
                MNCallback.safeInvoke(consumer, true)
            }
            20 -> MNCallback.safeInvoke(consumer, false)
            21 -> MNCallback.safeInvoke(consumer, false)
            22 -> MNCallback.safeInvoke(consumer, false)
            23 -> {
                Timber.d("Refresh Complete!")
                MNCallback.safeInvoke(consumer, true)
            }
            24 -> {
                Timber.d("Terminated User Account Successfully!")
                // Cleanup uses the id of whichever network is current at this moment, and it runs
                // before the success result reaches the consumer.
                AppSession.cleanUpTerminatedSession(AppSession.currentNetwork.id)
                MNCallback.safeInvoke(consumer, AppSessionResult.success())
            }
            25 -> consumer.accept(AppSessionResult.success())
            26 -> {
                // The navigation step is built with a 500L delay and run before the consumer
                // receives true.
                MNDelayed(500L, NavigationFactoryFunction(21)).run()

                MNCallback.safeInvoke(consumer, true)
            }
            27 -> {
                Timber.d("Deep Link (Deferred) Endpoint Executed Successfully")
                // The state is set to READY before the result is sent, so the consumer runs after
                // the change.
                DeepLinkManager.changeState(DeepLinkState.READY)

                // Only the deferred branch closes the loading dialog; case 28 leaves it as it is.
                LoadingDialog.close()

                MNCallback.safeInvoke(consumer, DeepLinkResult.success())
            }
            28 -> {
                Timber.d("Deep Link Endpoint Executed Successfully")
                DeepLinkManager.changeState(DeepLinkState.READY)

                MNCallback.safeInvoke(consumer, DeepLinkResult.success())
            }
            else -> MNCallback.safeInvoke(consumer, User.current().hasCancelingNetworkSubscription)
        }
    }
}
