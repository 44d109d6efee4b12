package app.live

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import timber.log.Timber
import java.io.Serializable

/**
 * The buttons of the recording notice shown before joining a live broadcast. [kind] 3 ("not now"):
 * the broadcast screen closes without joining. [kind] 4: the user accepts the notice and stays.
 */
class FragmentAction(val fragment: LiveBroadcastFragment, val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            3 -> fragment.closeAction().run()
            4 -> Timber.d("Recording notice accepted; staying in the broadcast")
            else -> throw IllegalArgumentException("FragmentAction: unknown kind $kind")
        }
    }
}
