package com.syrino.android.features.onboarding.external.screens.authentication.signin

import app.callbacks4.ActionDispatcher
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentSettingsDarkStyle
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil

/** The sign-in screen: the user's email and password for the intermediate network; the footer's next signs in. */
class ExternalSignInFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler)
{
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.SIGN_IN

    /** The email field, filled with an email entered before. */
    val emailInput: EditModel = EditModel().apply {
        titleText = MNString.fromStringRes(R.string.onb_email)
        hintText = titleText // shown in the empty box (as on sign-up)
        componentStyle = ExternalEditComponentSettingsDarkStyle()
        inputText = MNString.fromString(ExternalOnboarding.userCredentials.email)
    }

    val passwordInput: EditModel = EditModel().apply {
        titleText = MNString.fromStringRes(R.string.onb_password)
        hintText = titleText
        componentStyle = ExternalEditComponentSettingsDarkStyle()
    }

    /** The sign-in button, busy while the credentials are checked. */
    val busyState: ButtonModel = ButtonModel()

    init
    {
        footerModel?.onNextClickHandler = { signIn() }
    }

    /**
     * Signs in to the intermediate network with the email and password typed; once the session is
     * up the strategy goes on (to the network), otherwise the server's reason is shown.
     */
    fun signIn()
    {
        val credentials = ExternalOnboarding.userCredentials
        credentials.email = emailInput.inputText.get(handler.viewContext).trim()
        credentials.password = passwordInput.inputText.get(handler.viewContext)
        busyState.markBusy()
        footerModel?.markNextButtonBusy()
        AppSession.intermediateSignIn(handler, credentials) { result ->
            ActionDispatcher(this, 20).run()
            footerModel?.markNextButtonIdle()
            if (result.isSuccess) goForward() else DialogUtil.showError(result.originalError)
        }
    }
}
