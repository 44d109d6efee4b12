package app.callbacks2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/**
 * Failure of a request started from a screen's button; [kind] picks the body:
 *
 *   28 — buying a plan on the plan screen failed ([model] the buy button, [extra] the plan): the
 *        button leaves its busy state and the error is shown.
 */
class DispatchedCallback(
    val model: Any?,
    val fragment: Any?,
    val kind: Int,
    val extra: Any?
) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(t: CommandError) {
        when (kind) {
            28 -> {
                val plan = extra as PlanData
                Timber.w("Could not buy plan %d: %s", plan.id, t.message)
                (model as LegacyButtonModel).markIdle()
                DialogUtil.showError(t)
            }
            else -> {
                Timber.w("Request failed: %s", t.message)
                DialogUtil.showError(t)
            }
        }
    }
}
