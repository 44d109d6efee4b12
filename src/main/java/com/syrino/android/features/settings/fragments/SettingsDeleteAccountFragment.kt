package com.syrino.android.features.settings.fragments

import app.callbacks5.ButtonResultConsumer
import app.dispatch4.DispatchAction
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.CheckBoxComponent
import settings.callbacks.DeleteAccountConsumer

/**
 * Deletes the member's account on this network. The button only turns on once the member
 * confirmed (and, with an App Store subscription, acknowledged that it is not cancelled):
 * [DeleteAccountConsumer] 0; the button's [DeleteAccountConsumer] 1 deletes it, then
 * [DispatchAction] signs the member out; a failure is shown by [ButtonResultConsumer] 8.
 */
class SettingsDeleteAccountFragment : BaseSettingsFragment<SettingsDeleteAccountFragment>() {

    companion object {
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
        val onChecked = DeleteAccountConsumer(this, 0)
        confirmCheckBoxComponent = addCheckbox(R.string.settings_delete_account_confirm, onChecked)
        appleSubscriptionCheckBoxComponent = addCheckbox(R.string.settings_delete_account_apple, onChecked)
        appleSubscriptionCheckBoxComponent.model.toggleGone(!User.current().hasActiveAppleSubscription)
        deleteAccountButtonComponent = addWarningButton(
            resolveString(R.string.settings_delete_account),
            DeleteAccountConsumer(this, 1)
        )
        deleteAccountButtonComponent.model.markDisabled()
        addSpacer()
    }
}
