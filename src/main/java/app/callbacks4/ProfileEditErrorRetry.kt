package app.callbacks4

import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel

/**
 * The retry of a failed profile edit load: loads the user into [model] again the same way
 * ([refresh] from the server or not) and with the same [scrollTarget].
 */
class ProfileEditErrorRetry(
    private val model: ProfileEditFragmentModel,
    private val refresh: Boolean,
    private val scrollTarget: ProfileEditScrollTarget,
) : suspend () -> Unit
{
    override suspend fun invoke()
    {
        model.populateUser(refresh, scrollTarget)
    }
}
