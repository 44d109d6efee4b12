package events

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/**
 * Loading another instance of a recurring event failed: the loading dialog closes, [composite]
 * keeps the instance it shows, and the error is shown. [kind] 2: switching from the event card.
 */
class InstanceFetchErrorCallback(val composite: EventComposite, val kind: Int) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(t: CommandError) {
        Timber.w("Could not load the event instance: %s", t.message)
        LoadingDialog.close()
        DialogUtil.showError(t)
    }
}
