package clicks

import android.view.View
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import timber.log.Timber

/**
 * A click that starts one of the app's flows, by [kind]: 2 creating a new network (the discovery
 * carousel's "create" card), through external onboarding's network creation.
 */
class ActionClickListener(private val kind: Int) : View.OnClickListener
{
    override fun onClick(view: View)
    {
        when (kind)
        {
            2 -> {
                Timber.d("Create network tapped")
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.CREATE_NETWORK)
            }
            else -> throw IllegalArgumentException("No click action of kind $kind")
        }
    }
}
