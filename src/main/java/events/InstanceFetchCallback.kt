package events

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/**
 * Another instance of a recurring event was loaded into the event: the loading dialog closes and
 * [composite] draws the new instance. [kind] 1: switching instances from the event card.
 */
class InstanceFetchCallback(val composite: EventComposite, val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        LoadingDialog.close()
        composite.renderAndPopulate()
    }
}
