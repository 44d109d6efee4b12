package com.syrino.android.features.onboarding.external.screens.user.profile

import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import settings.callbacks.DispatchingConsumer

/**
 * The profile photo step after sign-up: the member's photo and the button that adds one (the
 * camera) or deletes it (DispatchingConsumer's kind 20); the footer's Skip or Next goes on.
 */
class ExternalProfilePhotoFragment : BaseExternalOnboardingComponentFragment<ExternalProfilePhotoFragmentModel>()
{
    override fun onSetupComponents()
    {
        super.onSetupComponents()
        addBodyComponent(StackedAvatarComponent(viewModel.avatarPreview))
        viewModel.addDeletePhotoButton.onClickHandler = DispatchingConsumer(viewModel, this, ADD_OR_DELETE_PHOTO)
        addBodyComponent(ButtonComponent(viewModel.addDeletePhotoButton))
    }

    override fun onSetupViewModel(): ExternalProfilePhotoFragmentModel = createViewModel(ExternalOnboardingScreen.PROFILE_PHOTO)

    private companion object
    {
        const val ADD_OR_DELETE_PHOTO = 20
    }
}
