package com.syrino.android.features.onboarding.external.screens.authentication.signup

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/** The sign-up screen for joining a network: the new account's details, or a social sign-in. */
class ExternalNetworkJoinSignUpFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler)
{
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.SIGN_UP

    /** The network being joined. */
    val contextualNetwork: Network
        get() = Network.intermediate(true)

    val emailModel: EditModel = EditModel().apply {
        inputText = MNString.fromString(ExternalOnboarding.userCredentials.email)
    }

    /** Creates the account; busy while it is made, idle again after a failure. */
    val createAccountButtonModel: ButtonModel = ButtonModel()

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
