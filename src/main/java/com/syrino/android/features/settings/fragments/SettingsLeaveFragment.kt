package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.CheckBoxComponent
import settings.callbacks.LeaveNetworkConsumer

/**
 * Deactivates the member's account on this network: the member leaves it and the app boots again
 * ([LeaveNetworkConsumer] 0). The button turns on once the member confirmed and, with an App
 * Store subscription, acknowledged that it is not cancelled ([LeaveNetworkConsumer] 1).
 */
class SettingsLeaveFragment : BaseSettingsFragment<SettingsLeaveFragment>() {

    companion object {
        /** Null when no network is signed in to, so there is nothing to leave. */
        @JvmStatic
        fun create(): SettingsLeaveFragment? =
            if (Network.hasCurrent()) SettingsLeaveFragment() else null
    }

    lateinit var confirmCheckBoxComponent: CheckBoxComponent
        private set
    lateinit var appleSubscriptionCheckBoxComponent: CheckBoxComponent
        private set
    lateinit var leaveButtonComponent: ButtonComponent
        private set

    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.settings_leave_network)
        addWarningText(resolveString(R.string.settings_leave_network_warning, Network.current().getName()))
        confirmCheckBoxComponent = addCheckbox(R.string.settings_leave_network_confirm, LeaveNetworkConsumer(this, 1))
        appleSubscriptionCheckBoxComponent = addCheckbox(R.string.settings_delete_account_apple, LeaveNetworkConsumer(this, 1))
        appleSubscriptionCheckBoxComponent.model.toggleGone(!User.current().hasActiveAppleSubscription)
        leaveButtonComponent = addWarningButton(
            resolveString(R.string.settings_leave_network),
            LeaveNetworkConsumer(this, 0)
        )
        leaveButtonComponent.model.markDisabled()
        addSpacer()
    }
}
