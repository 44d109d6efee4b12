/*
 * Acts as the callback for a base onboarding screen model, with mode picking the branch. Mode 0
 * posts an invite update to the UI thread, mode 1 handles a header click, and any other mode
 * handles a footer back click.
 */
package app.consumers2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.profile.screens.ProfileCallbackRunner
import java.io.Serializable

class OnboardingStepConsumer(
    private val model: BaseInternalOnboardingFragmentModel,
    private val mode: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {

        when(mode) {
            0 -> {
                val data = value as InviteRequestUpdateData
                // The update is handed to ProfileCallbackRunner id 21 on the UI thread instead of
                // being applied within this callback.
                AppUtil.runOnUiThread(ProfileCallbackRunner(data, model, 21))
            }
            1-> {
                value as InternalOnboardingHeaderModel
                model.onHeaderClicked()
            }
            else -> {
                value as InternalOnboardingFooterModel
                model.onFooterBackClicked()
            }
        }
    }
}
