package eventpass

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.json.EventPassData
import com.syrino.android.features.feed.components.events.EventInfoComposite
import java.io.Serializable

/**
 * The event pass of the event shown by [composite] arrived. [kind] 1: the pass's external event
 * link opens in the browser, then [onFetched] runs.
 */
class EventPassSuccess(
    val composite: EventInfoComposite,
    val onFetched: MNAction,
    val kind: Int
) : MNConsumer<EventPassData>, Serializable {

    override fun acceptThrows(t: EventPassData) {
        if (kind == 1) {
            AppUtil.launchBrowser(t.externalEventLink)
        }
        onFetched.run()
    }
}
