package app.callbacks6

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/**
 * Failure of fetching what a space's about screen needs ([builder] the screen's navigation
 * builder); mode 1 is the supplemental course data: the error is shown and the screen is not
 * opened.
 */
class SpaceAboutCallback(val builder: Any?, val mode: Int) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(t: CommandError) {
        when (mode) {
            1 -> Timber.w("Could not load the course of the space: %s", t.message)
            else -> Timber.w("Could not load the space: %s", t.message)
        }
        DialogUtil.showError(t)
    }
}
