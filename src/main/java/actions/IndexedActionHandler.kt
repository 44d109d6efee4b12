package actions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.ActionWithTitle
import java.io.Serializable

/**
 * Click handler of a button that stands for an [ActionWithTitle]; the clicked model is not read.
 * [index] 1: runs the action (the support button of a member's feed: the custom support link or
 * Intercom).
 */
class IndexedActionHandler(
    @JvmField val index: Int,
    @JvmField val target: Any,
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(t: Any?) {
        when (index) {
            1 -> (target as ActionWithTitle).action.run()
            else -> throw IllegalArgumentException("IndexedActionHandler: unknown index $index")
        }
    }
}
