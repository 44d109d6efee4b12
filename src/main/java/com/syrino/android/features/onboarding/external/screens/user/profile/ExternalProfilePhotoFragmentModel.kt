package com.syrino.android.features.onboarding.external.screens.user.profile

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * The profile photo step after sign-up: the user adds a photo or skips the step. Next reads
 * "Skip" until the user has a photo.
 */
class ExternalProfilePhotoFragmentModel(handler: SubscriptionHandler) : BaseExternalProfilePhotoFragmentModel(handler)
{
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.PROFILE_PHOTO

    /** The add/delete photo button, under the name the dismiss callbacks use. */
    val avatarButton: ButtonModel
        get() = addDeletePhotoButton

    override val footerModel: ExternalOnboardingFooterModel? = ExternalOnboardingFooterModel().apply {
        backButtonVisible = strategy.canGoBack()
        if (!ExternalOnboarding.isUserAvatarPresent(strategyType)) setNextButtonAsSkip()
        onBackClickHandler = { onFooterBackClicked() }
        onNextClickHandler = { goForward() }
    }

    /** Next with a photo: onboarding goes on with it. */
    val onNextButtonClicked: MNConsumer<ButtonModel> = MNConsumer { button ->
        button.markBusy()
        goForward()
    }

    /** Skip: any photo taken here is dropped and onboarding goes on without one. */
    val onSkipButtonClicked: MNConsumer<ButtonModel> = MNConsumer { button ->
        Timber.d("Profile photo skipped")
        clearCapturedPhoto()
        button.markBusy()
        goForward()
    }

    /** The photo in [preview] changed (taken or removed): shows it and fits [button]'s text. */
    fun refreshAvatar(preview: StackedAvatarModel, button: ButtonModel)
    {
        refreshAvatar()
        if (preview !== avatarPreview) preview.markDirty()
        updateAddDeleteProfilePhotoButtonText(button, capturedPhoto == null && User.current().isDefaultAvatar)
    }

    companion object
    {
        /** Empties [preview], for a photo just deleted. */
        @JvmStatic
        fun resetAvatarPreview(preview: StackedAvatarModel)
        {
            preview.setAvatars(ArrayList()).markDirty()
        }
    }
}
