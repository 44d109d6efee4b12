package actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import timber.log.Timber
import java.io.Serializable

/**
 * Dialog entry acting on a live broadcast screen. Mode 17: the user confirmed leaving the
 * broadcast, so the screen's close action runs.
 */
class FragmentAction(val fragment: LiveBroadcastFragment, val mode: Int) : MNAction, Serializable {

    override fun runThrows() {
        when (mode) {
            17 -> {
                Timber.d("Leaving live broadcast")
                fragment.closeAction().run()
            }
            else -> throw IllegalArgumentException("FragmentAction: unknown mode $mode")
        }
    }
}
