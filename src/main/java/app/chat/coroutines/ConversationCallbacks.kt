/*
 * Runs one of several callback actions, picked by the integer variant given at construction, on
 * the value passed to acceptThrows. Some variants log a failed conversation fetch from a realtime
 * update, and one stores fetched conversation data and may show a chat toast. Others close the
 * loading dialog and show an error, and several open settings screens or dialogs. The value must
 * match the type its variant casts to, because any other type makes the cast throw. The only state
 * is the variant, and every effect goes through shared objects such as Conversations,
 * FragmentNavigator and LoadingDialog.
 */
package app.chat.coroutines

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.profile.screens.SSOProfileDialog
import com.syrino.android.features.settings.fragments.MFASettingsFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import app.delayed.NavigationAction
import settings.callbacks.BillingInfoCallback
import timber.log.Timber
import java.io.Serializable

// Consumers for realtime conversation updates and settings screen components, chosen by variant.
class ConversationCallbacks(private val variant: Int) : MNConsumer<Any?>, Serializable {

    /**
     * Any variant not matched below, such as 29 or a negative number, falls to the else branch and
     * opens MFA settings.
     */
    override fun acceptThrows(value: Any?) {
        when (variant) {
            0 -> {
                val error = value as CommandError
                Timber.w("Could not fetch conversation from Realtime update: ${error.message}")
            }
            1 -> {
                val data = value as ConversationData
                // The data is stored before the lookup so that findConversation can find it by its
                // id; a null result skips the toast.
                Conversations.storeConversations(data)
                val conversation = Conversations.findConversation(data.id)
                if (conversation != null) {
                    // The toast shows only while the main fragment is on screen; if mainFragment
                    // is still null, the safe call does nothing.
                    if (FragmentNavigator.isMainFragmentShowing) {
                        FragmentNavigator.mainFragment?.handleShowChatToast(conversation)
                    }
                }
            }
            2 -> {
                val error = value as CommandError
                Timber.w("Could not fetch conversation from Realtime update: ${error.message}")
            }
            3 -> {
                val error = value as CommandError
                // The loading dialog is closed before the error is shown, and NavigationAction(11)
                // is passed along with the error.
                LoadingDialog.close()
                DialogUtil.showError(error, NavigationAction(11))
            }
            // Settings components that take no action
            4 -> {}
            5 -> {}
            6 -> {}
            7 -> {}
            8 -> {}
            9 -> {}
            10 -> {}
            11 -> {}
            12 -> {}
            13 -> {}
            14 -> {}
            15 -> {}
            16 -> {}
            17 -> {}
            18 -> {}
            19 -> {}
            20 -> {}
            21 -> {
                val error = value as CommandError
                LoadingDialog.close()
                // Unlike variant 3, no navigation action is passed with the error.
                DialogUtil.showError(error)
            }
            22 -> {}
            23 -> {}
            24 -> {}
            25 -> {}
            26 -> {
                SettingsPurchasesFragment().show()
            }
            27 -> {
                Timber.d("[SSO] Update Email Clicked")
                val dialog = SSOProfileDialog.create(false)
                FragmentNavigator.showDialog(dialog)
            }
            28 -> {
                // The value must be the clicked NavigationButtonModel, which is later handed to
                // BillingInfoCallback.
                val model = value as NavigationButtonModel
                Timber.d("Billing Information Clicked")
                // The button is marked busy before billing info is launched.
                model.markBusy()
                PaymentController.launchBillingInfo(BillingInfoCallback(model, 0))
            }
            else -> {
                Timber.d("MFA Settings Clicked")
                MFASettingsFragment().show()
            }
        }
    }
}
