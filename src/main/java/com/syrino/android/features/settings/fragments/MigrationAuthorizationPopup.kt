package com.syrino.android.features.settings.fragments

import app.callbacks5.ButtonResultConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Asks the member to move the subscriptions they bought outside the app onto their account here.
 * Where the network asks for it, a verification email is sent first ([ButtonResultConsumer] 4/5);
 * otherwise the move is finalized at once ([ButtonResultConsumer] 6/7). Choosing to keep them
 * where they were bought disables the action.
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
            onClickHandler = MNConsumer { button -> authorize(button) }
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

    private fun authorize(button: ButtonModel) {
        if (button.isBusy) return
        button.markBusy()
        if (requiresEmailVerification.value) {
            NetworkPresenter.sendImportedSubscriptionsVerificationEmail(
                this,
                ButtonResultConsumer(button, 4),
                ButtonResultConsumer(button, 5),
            )
        } else {
            NetworkPresenter.finalizeImportedSubscriptions(
                this,
                null,
                ButtonResultConsumer(button, 6),
                ButtonResultConsumer(button, 7),
            )
        }
    }
}
