package app.handlers

import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListSendingFragment
import java.io.Serializable

/**
 * The timed steps of the "sending your network list" screen, run two and four seconds after the
 * request went out. [step] 0: the progress spinner turns to its done state. [step] 1: the
 * onboarding moves on to the "sent" screen.
 */
class DelayedRunnable(val fragment: ExternalNetworkListSendingFragment, val step: Int) : Runnable, Serializable {

    override fun run() {
        when (step) {
            0 -> fragment.spinnerComponent.model.transition()
            1 -> fragment.viewModel.goForward()
            else -> throw IllegalArgumentException("DelayedRunnable: unknown step $step")
        }
    }
}
