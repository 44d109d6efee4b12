package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import dispatch.CallbackDispatcher

/**
 * Asks the member to move the subscriptions they bought outside the app onto their account here.
 * Where the network asks for it, a verification email is sent first; otherwise the move is
 * finalized at once (both through [CallbackDispatcher] 27). Choosing to keep them where they were
 * bought disables the action.
 */
class MigrationAuthorizationPopup : FullComponentFragment() {

    companion object {
        @JvmStatic
        fun create(): MigrationAuthorizationPopup = MigrationAuthorizationPopup()
    }

    /** Read once: whether the network asks for an emailed code before the move. */
    val requiresEmailVerification: Lazy<Boolean> = lazy {
        Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PAYMENT_MIGRATIONS_EMAIL_VERIFICATION)
    }

    val actionButton: ButtonComponent = ButtonComponent(ButtonModel())

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents() {
        val keepElsewhere = CheckBoxComponent(
            CheckBoxModel().setText(getString(R.string.migration_authorization_keep_elsewhere))
        )
        keepElsewhere.model.onClickHandler = MNConsumer { model ->
            actionButton.model.markEnabled(!model.isChecked)
        }
        actionButton.model.apply {
            buttonText = MNString.fromStringRes(
                if (requiresEmailVerification.value) R.string.migration_authorization_send_code
                else R.string.migration_authorization_action
            )
            // CallbackDispatcher 27 marks the button busy and sends the email or finalizes.
            onClickHandler = MNConsumer { button -> CallbackDispatcher(this@MigrationAuthorizationPopup, 27).accept(button) }
        }

        addBodyComponent(
            TextComponent(TextModel().setText(MNString.fromStringRes(R.string.migration_authorization_title))),
            TextComponent(TextModel().setText(MNString.fromStringRes(R.string.migration_authorization_message)))
        )
        if (requiresEmailVerification.value) {
            addBodyComponent(
                TextComponent(TextModel().setText(MNString.fromStringRes(R.string.migration_authorization_verify_message)))
            )
        }
        addBodyComponent(keepElsewhere, actionButton)
    }
}
