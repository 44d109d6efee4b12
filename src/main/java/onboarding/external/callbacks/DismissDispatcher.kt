/*
 * Routes one dialog dismissal to a handler chosen by the integer kind, casting the untyped target
 * to the type that kind expects. Kind 0 forwards to another dismiss listener, 1 starts an
 * onboarding strategy, 2 reports an MFA success flag, 3 resets a media activity's image button,
 * and any other value passes the intent to a bundle navigation builder's result callback.
 */
package onboarding.external.callbacks

import android.content.Intent
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.contexts.MediaActivity
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.payments.PlanAboutLauncher
import kotlin.jvm.functions.Function1

class DismissDispatcher(val target: Any?, val kind: Int) : OnDialogDismissListener {

    override fun onDismiss(intent: Intent?) {
        when (kind) {
            0 -> {
                (target as OnDialogDismissListener).onDismiss(intent)
            }
            1 -> {
                ExternalOnboarding.navigator.beginStrategy(target as ExternalOnboardingStrategy)
            }
            2 -> {
                // A null intent and a missing extra both give false, so the callback always
                // receives a value.
                val success = intent?.getBooleanExtra("Key::mfa_success", false) ?: false
                (target as Function1<Boolean, Unit>).invoke(success)
            }
            3 -> {
                val activity = target as MediaActivity
                activity.removeImageButton()
                activity.onResumeImplementation()
                activity.shouldRemoveImageButton = false
            }
            else -> {
                (target as PlanAboutLauncher.BundleNavigationBuilder).onResult?.accept(intent ?: Intent())
            }
        }
    }
}
