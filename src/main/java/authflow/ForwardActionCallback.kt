package authflow

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.features.onboarding.external.screens.authentication.social.BaseExternalSocialAuthFragmentModel

/**
 * What an external sign-in does once the member's membership was validated ([kind] 1: onboarding
 * goes on; a failed validation ends the screen's loading so the user can try again).
 */
class ForwardActionCallback(private val target: Any?, private val kind: Int) : MNConsumer<AppSessionResult>
{
    override fun acceptThrows(result: AppSessionResult)
    {
        when (kind) {
            1 -> {
                val model = target as BaseExternalSocialAuthFragmentModel
                if (result.isSuccess) model.goForward() else model.isLoading = false
            }
        }
    }
}
