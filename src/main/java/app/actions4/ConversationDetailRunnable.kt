package app.actions4

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable

/** Reports to [callback] that save step [step] has finished (see [MessageFormats]). */
class ConversationDetailRunnable(val callback: MessageFormats, val step: Int) : MNAction, Serializable {

    override fun runThrows() {
        callback.onStepFinished(step)
    }
}
