package com.syrino.android.features.settings.fragments

import app.billing.ActionDispatcher
import app.chat.coroutines.ConversationCallbacks
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.NetworkImpl
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.features.mfa.constants.MFAEnabledType
import dispatch.CallbackDispatcher
import settings.callbacks.SettingsActionCallback

/**
 * The member's account: the email it signs in with (changed through ActionDispatcher 24), syncing the account with the server
 * ([CallbackDispatcher] 28, with the row busy meanwhile), its billing information and Zoom
 * ([SettingsActionCallback] 15 and 0), its linked web3 wallets
 * ([SettingsActionCallback] 1), deactivating it on this network
 * ([SettingsActionCallback] 2) and deleting it ([SettingsActionCallback] 3). Where the network
 * offers two-factor sign-in, its settings ([ConversationCallbacks]' default opens MFASettingsFragment).
 */
class SettingsAccountFragment : BaseSettingsFragment<SettingsAccountFragment>() {

    private companion object {
        /** [ConversationCallbacks]' default case (any variant it does not list). */
        const val MFA_SETTINGS = 100
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.settings_account)
        // The first commit's email change (ActionDispatcher 24) checks the address and saves it.
        addEditDropdown(R.string.settings_account_email, R.string.settings_account_email, User.current().email,
            MNBiConsumer { email, onComplete -> ActionDispatcher(this, 24).accept(email, onComplete) })
        addButton(
            MNString.fromStringRes(R.string.settings_account_sync),
            onClick = MNConsumer { model -> CallbackDispatcher(this, 28).accept(model) }
        )
        // Billing information (SettingsActionCallback 15) for a member who pays, as Purchases is shown.
        if (User.current().hasPurchasesOrSubscriptions() || User.current().hasPendingBundles()) {
            addButton(
                MNString.fromStringRes(R.string.settings_billing_information),
                onClick = MNConsumer { model -> SettingsActionCallback(15).accept(model) }
            )
        }
        addButton(
            MNString.fromStringRes(R.string.settings_web3_wallets),
            onClick = MNConsumer { model -> SettingsActionCallback(1).accept(model) }
        )
        // Manage Zoom (SettingsActionCallback 0) where the network gives this member its Zoom page.
        if ((Network.current() as? NetworkImpl)?.data?.manageZoomLink?.isNotBlank() == true) {
            addButton(
                MNString.fromStringRes(R.string.settings_manage_zoom),
                onClick = MNConsumer { model -> SettingsActionCallback(0).accept(model) }
            )
        }
        val mfa = (Network.current() as? NetworkImpl)?.data?.mfaEnabledType
        if (mfa != null && mfa != MFAEnabledType.DISABLED) {
            addButton(MNString.fromStringRes(R.string.mfa_settings_title), onClick = ConversationCallbacks(MFA_SETTINGS))
        }
        addButton(
            MNString.fromStringRes(R.string.settings_leave_network),
            onClick = MNConsumer { model -> SettingsActionCallback(2).accept(model) }
        )
        addButton(
            MNString.fromStringRes(R.string.settings_delete_account),
            onClick = MNConsumer { model -> SettingsActionCallback(3).accept(model) }
        )
        addSpacer()
    }
}
