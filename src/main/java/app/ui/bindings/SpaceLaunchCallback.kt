package app.ui.bindings

import com.syrino.android.app.network.CommandError
import timber.log.Timber
import java.io.Serializable

/**
 * Failure of the main container's first space launch. The launch is given up but [onComplete]
 * still runs, so the container leaves its loading state. [kind] 4: the custom landing space or the
 * flex space collections could not be loaded.
 */
class SpaceLaunchCallback(val onComplete: () -> Unit, val kind: Int) : (CommandError) -> Unit, Serializable {

    override fun invoke(error: CommandError) {
        Timber.w("Initial space launch failed (%d): %s", kind, error.message)
        onComplete()
    }
}
