package com.syrino.android.features.onboarding.external.screens

import app.dispatch3.CallbackConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Naming the network being created. Next (enabled once a name is typed) stores the name and
 * creates the network (CallbackConsumer's kind 26), then onboarding goes on.
 */
class ExternalNetworkNameFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler)
{
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.NETWORK_NAME

    /** The name field, filled with a name entered before. */
    val nameField: EditModel = EditModel().apply {
        inputText = MNString.fromString(ExternalOnboarding.networkRegistration.name)
    }

    override val footerModel: ExternalOnboardingFooterModel? = ExternalOnboardingFooterModel().apply {
        backButtonVisible = strategy.canGoBack()
        nextButtonEnabled = ExternalOnboarding.networkRegistration.name.isNotBlank()
        onBackClickHandler = { onFooterBackClicked() }
        onNextClickHandler = { CallbackConsumer(this, this@ExternalNetworkNameFragmentModel, CREATE_NETWORK).accept(null) }
    }

    private companion object
    {
        const val CREATE_NETWORK = 26
    }
}
