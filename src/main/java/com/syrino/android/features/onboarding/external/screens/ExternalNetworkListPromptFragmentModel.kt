package com.syrino.android.features.onboarding.external.screens

import app.dispatch2.DispatchingBiConsumer
import app.dispatch3.CallbackConsumer
import com.syrino.android.R
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Asks for the email address the list of the user's networks is sent to. Typing enables next
 * (DispatchingBiConsumer kind 5); next checks the address and goes on with it (CallbackConsumer
 * kind 25).
 */
class ExternalNetworkListPromptFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler)
{
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.NETWORK_LIST_PROMPT

    /** The email field, filled with the address entered before. */
    val emailField: EditModel = EditModel().apply {
        inputText = MNString.fromString(ExternalOnboarding.userCredentials.email)
        onTextChanged = DispatchingBiConsumer(this@ExternalNetworkListPromptFragmentModel, this, 5)
    }

    override val footerModel: ExternalOnboardingFooterModel? = ExternalOnboardingFooterModel().apply {
        backButtonVisible = strategy.canGoBack()
        nextButtonEnabled = ExternalOnboarding.userCredentials.email.isNotBlank()
        onBackClickHandler = { onFooterBackClicked() }
        onNextClickHandler = { CallbackConsumer(this@ExternalNetworkListPromptFragmentModel, handler, 25).accept(null) }
    }

    /** The address typed is not one: the field shows the error under it. */
    fun showInvalidEmailError()
    {
        emailField.setHasError(true).setLeftMessageText(MNString.fromStringRes(R.string.onb_error_invalid_email))
        emailField.markPropertyChanged("LEFT_MESSAGE")
    }
}
