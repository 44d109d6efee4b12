package com.syrino.android.features.onboarding.external.screens.user.profile

import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import settings.callbacks.DispatchConsumer

/**
 * Account management during onboarding: the user's photo (added or deleted with its button,
 * through DispatchConsumer's kind 3) and the account actions, whose [statusModel] is busy while
 * one runs.
 */
class ExternalAccountManagementFragmentModel(handler: SubscriptionHandler) : BaseExternalProfilePhotoFragmentModel(handler)
{
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.ACCOUNT_MANAGEMENT

    /** The photo shown on this screen. */
    val avatarComponentModel: StackedAvatarModel
        get() = avatarPreview

    /** The account action under way (signing out, deleting the account): busy while it runs. */
    val statusModel: ButtonModel = ButtonModel()

    init
    {
        addDeletePhotoButton.onClickHandler = DispatchConsumer(this, addDeletePhotoButton, handler)
    }
}
