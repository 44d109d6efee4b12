package promo

import androidx.compose.runtime.MutableState
import app.ui.bindings3.ActionHolder
import app.ui.bindings3.PromoCardItem
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.content.shared.setButtonLoading
import com.syrino.android.models.utils.ToastUtil
import timber.log.Timber
import java.io.Serializable

/**
 * Error callback of a promo card's call-to-action: the button of [item]'s slot in [state] stops
 * spinning. [kind] 2 is a failed join of the space; 5 a failed fetch of the suggested plan's
 * bundle, which also tells the member why, since nothing else opens.
 */
class PromoCardAction(
    private val state: MutableState<*>,
    private val item: PromoCardItem,
    private val kind: Int,
) : MNConsumer<CommandError>, Serializable {

    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(t: CommandError) {
        val holder = state as MutableState<ActionHolder>
        when (kind) {
            2 -> {
                Timber.w("Joining the space failed: %s", t)
                holder.setButtonLoading(item.position, false)
            }
            else -> {
                Timber.w("Loading the bundle failed: %s", t)
                holder.setButtonLoading(item.position, false)
                t.message?.let { ToastUtil.showError(it) }
            }
        }
    }
}
