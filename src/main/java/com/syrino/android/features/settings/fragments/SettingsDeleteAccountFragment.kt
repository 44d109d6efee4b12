package com.syrino.android.features.settings.fragments

import app.callbacks5.ButtonResultConsumer
import app.dispatch4.DispatchAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel

/**
 * Deletes the member's account on this network. The button only turns on once the member
 * confirmed (and, with an App Store subscription, acknowledged that it is not cancelled). After
 * the deletion [DispatchAction] signs the member out; a failure is shown by
 * [ButtonResultConsumer] 8.
 */
class SettingsDeleteAccountFragment : BaseSettingsFragment<SettingsDeleteAccountFragment>() {

    companion object {
        /** The branch of [DispatchAction] that signs out after the deletion. */
        private const val ACTION_SIGN_OUT = 100

        @JvmStatic
        fun create(): SettingsDeleteAccountFragment = SettingsDeleteAccountFragment()
    }

    lateinit var confirmCheckBoxComponent: CheckBoxComponent
        private set
    lateinit var appleSubscriptionCheckBoxComponent: CheckBoxComponent
        private set
    lateinit var deleteAccountButtonComponent: ButtonComponent
        private set

    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.settings_delete_account)
        addWarningText(R.string.settings_delete_account_warning)
        val onChecked = MNConsumer<CheckBoxModel> { updateButton() }
        confirmCheckBoxComponent = addCheckbox(R.string.settings_delete_account_confirm, onChecked)
        appleSubscriptionCheckBoxComponent = addCheckbox(R.string.settings_delete_account_apple, onChecked)
        appleSubscriptionCheckBoxComponent.model.toggleGone(!User.current().hasActiveAppleSubscription)
        deleteAccountButtonComponent = addWarningButton(
            resolveString(R.string.settings_delete_account),
            MNConsumer { button -> deleteAccount(button) }
        )
        deleteAccountButtonComponent.model.markDisabled()
        addSpacer()
    }

    private fun updateButton() {
        val confirmed = confirmCheckBoxComponent.model.isChecked &&
            (!User.current().hasActiveAppleSubscription || appleSubscriptionCheckBoxComponent.model.isChecked)
        deleteAccountButtonComponent.model.markEnabled(confirmed)
    }

    private fun deleteAccount(button: ButtonModel) {
        if (button.isBusy) return
        button.markBusy()
        NetworkPresenter.deleteAccount(
            this,
            Network.current().id,
            DispatchAction(this, button, ACTION_SIGN_OUT),
            ButtonResultConsumer(button, 8)
        )
    }
}
