/*
 * A serializable consumer that puts incoming data onto an event and then runs the follow-up
 * action. mode decides how the incoming object is read, and in every mode the data is set before
 * action runs.
 */
package app.actions4

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.models.Event

import java.io.Serializable

class EventDataConsumer(
    val event: Event,
    val action: MNAction,
    val mode: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(consumedObject: Any?) {
        // Mode 0 receives EventData, the other modes receive EventInstanceData.
        when (mode) {
            0 -> {
                event.setData(consumedObject as EventData)
                action.run()
            }
            1 -> {
                // Instance data is turned into EventData first; a value of any other type fails
                // the cast before the event changes.
                event.setData(EventData.createFromInstance(consumedObject as EventInstanceData))
                action.run()
            }
            else -> {
                event.setData(EventData.createFromInstance(consumedObject as EventInstanceData))
                action.run()
            }
        }
    }
}
