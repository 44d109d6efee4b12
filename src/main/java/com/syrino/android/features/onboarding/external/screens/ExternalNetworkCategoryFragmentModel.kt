package com.syrino.android.features.onboarding.external.screens

import app.ui.actions2.ActionConsumer
import com.syrino.android.data.models.SelectableCategory
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Choosing what the network being created is about: the creator categories offered, any number
 * of them selected (a custom one holds the user's own text). Next reads "Skip" until one is
 * selected.
 */
class ExternalNetworkCategoryFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler)
{
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.NETWORK_CATEGORY

    /** The registration's categories, changed in place as the user picks. */
    val categories: MutableList<SelectableCategory>
        get() = ExternalOnboarding.networkRegistration.categories

    override val footerModel: ExternalOnboardingFooterModel? = ExternalOnboardingFooterModel().apply {
        backButtonVisible = strategy.canGoBack()
        if (categories.none { it.isSelected }) setNextButtonAsSkip()
        onBackClickHandler = { onFooterBackClicked() }
        // ActionConsumer's kind 14 hides the keyboard and goes forward.
        onNextClickHandler = { ActionConsumer(this@ExternalNetworkCategoryFragmentModel, NEXT).accept(null) }
    }

    private companion object
    {
        const val NEXT = 14
    }
}
