/*
 * Handles plan-screen callbacks. Kinds 0 and 1 receive an onboarding result status with an
 * optional CommandError, and any other kind receives a tapped link inside a text. Both status
 * kinds record a CANCELED result in fragment.onboardingCanceled. Only kind 0 reacts to ERROR, by
 * rebuilding the fragment's body components. The error object is cast but never read.
 */
package settings.callbacks

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.ui.components.text.TextModel
import java.io.Serializable

class PlanConsumer(
    val fragment: SettingsPlanFragment,
    val kind: Int
) : MNBiConsumer<Any?, Any?>, Serializable {

    override fun accept(p0: Any?, p1: Any?) {
        val fragment: SettingsPlanFragment = fragment
        when(kind) {
            0 -> {
                val status = p0 as InternalOnboardingResultStatus
                p1 as CommandError?
                when (status) {
                    InternalOnboardingResultStatus.PLAN_PURCHASED,
                    InternalOnboardingResultStatus.DISMISSED,
                    InternalOnboardingResultStatus.COMPLETED -> {}

                    InternalOnboardingResultStatus.CANCELED -> fragment.onboardingCanceled = true

                    InternalOnboardingResultStatus.ERROR -> {
                        // Clearing first lets onSetupComponents build the body from empty, and
                        // invalidation is queued through post rather than run at once.
                        fragment.clearBodyComponents()
                        fragment.onSetupComponents()
                        fragment.post {
                            fragment.invalidateComponents()
                        }
                    }
                }
            }

            1 -> {
                val status = p0 as InternalOnboardingResultStatus
                p1 as CommandError?
                when (status) {
                    InternalOnboardingResultStatus.PLAN_PURCHASED,
                    InternalOnboardingResultStatus.ERROR,
                    InternalOnboardingResultStatus.DISMISSED,
                    InternalOnboardingResultStatus.COMPLETED -> {}

                    InternalOnboardingResultStatus.CANCELED -> fragment.onboardingCanceled = true
                }
            }

            else -> {
                // The text model may be null and is not used; only the LinkInfo matters.
                p0 as TextModel?
                val linkInfo = p1 as LinkInfo
                val url = linkInfo.url

                // The link URL is compared with the text of two string resources. A match opens
                // the Apple manage link or the help page, and any other URL does nothing.
                if (url == fragment.resolveString(R.string.subscription_cancellation_desc_manage_link)) {
                    AppUtil.launchBrowser(AppConfig.getSubscriptionAppleManageLink())
                } else if (url == fragment.resolveString(R.string.help_terms_of_use_title)) {
                    AppUtil.launchBrowser(AppConfig.getHelpPageLink())
                }
            }
        }
    }
}
