package app.callbacks4

import android.content.Intent
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import timber.log.Timber
import java.io.Serializable

/**
 * Dismiss of the camera opened from the onboarding profile photo screen. Mode 1: the footer
 * offers "next" once the user has an avatar and "skip" while there is none, as after removing
 * the photo.
 */
class ProfilePhotoCameraCallback(
    val fragmentModel: ExternalProfilePhotoFragmentModel,
    val mode: Int
) : OnDialogDismissListener, Serializable {

    override fun onDismiss(intent: Intent?) {
        when (mode) {
            else -> {
                Timber.d("Profile photo camera closed")
                if (ExternalOnboarding.isUserAvatarPresent(fragmentModel.strategy.currentStrategyType)) {
                    fragmentModel.footerModel?.setNextButtonAsNext()
                } else {
                    fragmentModel.footerModel?.setNextButtonAsSkip()
                }
                fragmentModel.footerModel?.markDirty(false)
            }
        }
    }
}
