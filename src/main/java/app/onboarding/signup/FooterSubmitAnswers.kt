package app.onboarding.signup

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import timber.log.Timber
import java.io.Serializable

/**
 * Told how a submission of screening answers ended (true once saved, else the CommandError, which
 * the screen shows); either way the footer's next button leaves its busy state. [kind] names the
 * screen: 1 the paid screening questions, 2 the private ones, 21 the internal onboarding's.
 */
class FooterSubmitAnswers private constructor(private val markIdle: MNAction, val kind: Int) :
    MNAction, MNConsumer<Any?>, Serializable {

    constructor(footer: ExternalOnboardingFooterModel, kind: Int) : this(MNAction { footer.markNextButtonIdle() }, kind)

    constructor(footer: InternalOnboardingFooterModel, kind: Int) : this(MNAction { footer.markNextButtonIdle() }, kind)

    override fun runThrows() {
        markIdle.run()
    }

    override fun acceptThrows(t: Any?) {
        if (t != true) Timber.w("Screening answers (%d) not saved: %s", kind, t)
        markIdle.run()
    }
}
