package handlers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragmentModel
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/**
 * Failure side of a request made by an onboarding screen model. [kind] 1: saving the location
 * shared on the share-location screen failed; the user stays on the screen and sees the error.
 */
class ModelHandler(val model: ExternalShareLocationFragmentModel, val kind: Int) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(t: CommandError) {
        Timber.w("Could not update the user's location (%d): %s", kind, t.message)
        DialogUtil.showError(t)
    }
}
