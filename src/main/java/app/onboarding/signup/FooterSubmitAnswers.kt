package app.onboarding.signup

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import java.io.Serializable

/**
 * Ends the footer's busy state once screening answers have been submitted, whatever the outcome
 * (the screen itself moves on or shows the error). [kind] 1: paid screening questions, 2: the
 * private ones.
 */
class FooterSubmitAnswers(val footer: ExternalOnboardingFooterModel, val kind: Int) :
    MNAction, MNConsumer<Any?>, Serializable {

    override fun runThrows() {
        footer.markNextButtonIdle()
    }

    override fun acceptThrows(t: Any?) {
        footer.markNextButtonIdle()
    }
}
