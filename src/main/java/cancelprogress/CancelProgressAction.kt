package cancelprogress

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.internal.screens.InternalCancelProgressFragmentModel
import timber.log.Timber

/**
 * The end of dropping an unfinished join, by [kind]: 0 the progress was dropped, so the strategy
 * moves on (and onboarding ends); 1 dropping failed and the error was shown, so the screen goes
 * back.
 */
class CancelProgressAction(
    private val model: InternalCancelProgressFragmentModel,
    private val kind: Int
) : MNAction
{
    override fun runThrows()
    {
        when (kind)
        {
            0 -> {
                Timber.d("Onboarding progress cancelled.")
                model.goForward()
            }
            else -> model.goBack()
        }
    }
}
