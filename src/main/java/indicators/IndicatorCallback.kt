package indicators

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.Event
import timber.log.Timber
import java.io.Serializable

/**
 * Indicators were fetched for the space of an upcoming [event] (the repository keeps them).
 * [kind] 0: requested while paging upcoming events.
 */
class IndicatorCallback(val event: Event, val kind: Int) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(t: Any?) {
        Timber.d("Indicators fetched for space %d (event %d)", event.spaceTag.id, event.id)
    }
}
