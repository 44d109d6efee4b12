/*
 * Forwards an onboarding screen event to the shared fragment model according to kind: kind 0 posts
 * an invite-request update to the UI thread, kind 1 handles a header click, and any other kind
 * handles a footer back click.
 */
package onboarding.external.callbacks

import app.ui.lambdas.SwitchLambda
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import java.io.Serializable

class OnboardingStepConsumer(val model: BaseExternalOnboardingComponentFragmentModel, val kind: Int) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(value: Any) {
        when (kind) {
            0 -> {
                AppUtil.runOnUiThread(SwitchLambda(value as InviteRequestUpdateData, model, 11))
            }
            1 -> {
                model.onHeaderClicked()
            }
            else -> {
                model.onFooterBackClicked()
            }
        }
    }
}
