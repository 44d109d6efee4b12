package com.syrino.android.features.onboarding.external.screens.authentication.signup

import app.callbacks2.DispatchingConsumer
import app.onboarding.signup.JoinNetworkSignUpConsumer
import app.onboarding.signup.SignUpCompletionConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import onboarding.callbacks.IndexedCallback

/**
 * The sign-up screen for joining a network: the sign-up form for the new account's details (the
 * footer's next creates the account), or a social sign-in.
 */
class ExternalNetworkJoinSignUpFragmentModel(handler: SubscriptionHandler) : ExternalSignUpFragmentModel(handler)
{
    /** The network being joined. */
    val contextualNetwork: Network
        get() = Network.intermediate(true)

    /** Creates the account; busy while it is made, idle again after a failure. */
    val createAccountButtonModel: ButtonModel = ButtonModel()

    /** "Sign in", for a member who has an account already: the network's sign-in (IndexedCallback's default case). */
    val signInButtonModel: ButtonModel = ButtonModel().apply {
        buttonText = MNString.fromStringRes(R.string.sign_in)
        onClickHandler = IndexedCallback(29)
    }

    init
    {
        footerModel?.onNextClickHandler = { createAccount() }
    }

    /**
     * With a valid form, signs the new member up on the network with what was entered; the result
     * goes on to the next step or shows the error under the email (DispatchingConsumer kind 14).
     */
    fun createAccount() = continueSignUp {
        createAccountButtonModel.markBusy()
        footerModel?.markNextButtonBusy()
        AppSession.intermediateSignUp(handler, ExternalOnboarding.userCredentials,
            DispatchingConsumer(this, SignUpCompletionConsumer(this, 0), 14, JoinNetworkSignUpConsumer(this, 5)))
    }

    /**
     * Signs up through [bypassType] (a social sign-in); once it went through, [onComplete] runs
     * on this screen instead of [nextStrategy] starting.
     */
    fun beginBypassStrategy(
        bypassType: ExternalOnboardingStrategy,
        nextScreen: ExternalOnboardingScreen,
        nextStrategy: ExternalOnboardingStrategy,
        onComplete: MNAction
    )
    {
        ExternalOnboarding.navigator.beginBypassStrategy(bypassType, nextScreen, nextStrategy, strategy.currentScreenType, onComplete)
    }
}
