package com.syrino.android.features.settings.fragments

import android.os.Bundle
import app.callbacks2.DispatchingConsumer
import app.callbacks2.SwitchingConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import settings.callbacks.CallbackDispatcher

/**
 * Asks the member to accept the privacy policy and terms (and, optionally, the two email
 * consents) before going on. During sign-up the answers are stored on the onboarding credentials
 * (flow 1); a signed-in member commits them on their user (flow 2). See [SwitchingConsumer] 14.
 * A signed-in member who does not accept can only sign out ([CallbackDispatcher] 10).
 */
class StrictPrivacyPopup : FullComponentFragment() {

    companion object {
        const val ARGUMENT_TYPE = "type"
        /** Sign-up of a member, through external onboarding. */
        const val TYPE_SIGN_UP_MEMBER = 0
        /** Sign-up of a host creating a network, through external onboarding. */
        const val TYPE_SIGN_UP_HOST = 1
        /** A signed-in member whose acceptance is missing. */
        const val TYPE_CURRENT_USER = 2

        @JvmStatic
        fun create(type: Int): StrictPrivacyPopup = StrictPrivacyPopup().apply {
            arguments = (arguments ?: Bundle()).apply { putInt(ARGUMENT_TYPE, type) }
        }
    }

    /** Raised while the acceptance is being saved, so a second tap does nothing. */
    var isSubmitting: Boolean = false

    /** Raised once sign-out started from this popup. */
    var signingOut: Boolean = false

    /** False until the acceptance is saved; until then the screen behind may not be navigated to. */
    var canNavigate: Boolean = false

    val type: Int get() = getArgumentSafe(ARGUMENT_TYPE, TYPE_CURRENT_USER)

    /** 1: the answers go to the sign-up credentials; 2: they are committed on the current user. */
    fun resolveFlow(): Int = if (type == TYPE_CURRENT_USER) 2 else 1

    /** Hosts accept the host terms too: a host signing up, or a signed-in host or moderator. */
    fun requiresHostTerms(): Boolean = when (type) {
        TYPE_SIGN_UP_HOST -> true
        TYPE_CURRENT_USER -> User.current().isHostOrModerator()
        else -> false
    }

    override fun onSetupComponents() {
        val privacyCheckBox = CheckBoxComponent(CheckBoxModel().setText(getString(R.string.strict_privacy_accept_terms)))
        val activityEmailsCheckBox = CheckBoxComponent(CheckBoxModel().setText(getString(R.string.strict_privacy_activity_emails)))
        val commercialEmailsCheckBox = CheckBoxComponent(CheckBoxModel().setText(getString(R.string.strict_privacy_commercial_emails)))

        val continueButton = ButtonComponent(ButtonModel().apply {
            buttonText = MNString.fromStringRes(R.string.strict_privacy_continue)
        })
        continueButton.model.markDisabled()
        continueButton.model.onClickHandler = MNConsumer {
            SwitchingConsumer(14, privacyCheckBox, this, activityEmailsCheckBox, commercialEmailsCheckBox).accept(it)
        }
        // The continue button follows the main box, except while a save runs.
        privacyCheckBox.model.onClickHandler = MNConsumer {
            DispatchingConsumer(this, continueButton, 29, privacyCheckBox).accept(it)
        }

        addBodyComponent(
            TextComponent(TextModel().setText(MNString.fromStringRes(R.string.strict_privacy_title))),
            TextComponent(TextModel().setText(MNString.fromStringRes(R.string.strict_privacy_message)))
        )
        if (requiresHostTerms()) {
            addBodyComponent(TextComponent(TextModel().setText(MNString.fromStringRes(R.string.strict_privacy_host_message))))
        }
        addBodyComponent(privacyCheckBox, activityEmailsCheckBox, commercialEmailsCheckBox, continueButton)

        if (resolveFlow() == 2) {
            addBodyComponent(
                LegacyButtonComponent(LegacyButtonModel().setTitle(R.string.strict_privacy_sign_out)
                    .setOnClickHandler(CallbackDispatcher(this, 10)))
            )
        }
    }
}
