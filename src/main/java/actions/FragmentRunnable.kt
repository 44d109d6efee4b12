package actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalRaiseCurtainFragment
import timber.log.Timber
import java.io.Serializable

/**
 * Delayed step of an onboarding screen. Mode 18: the raise-curtain spinner has played its
 * transition, so onboarding moves on from that last screen.
 */
class FragmentRunnable(val fragment: ExternalRaiseCurtainFragment, val mode: Int) : MNAction, Serializable {

    override fun runThrows() {
        when (mode) {
            18 -> {
                Timber.d("Curtain raised. Continuing onboarding.")
                (fragment.viewModel as ExternalOnboardingFragmentModel).goForward()
            }
            else -> throw IllegalArgumentException("FragmentRunnable: unknown mode $mode")
        }
    }
}
