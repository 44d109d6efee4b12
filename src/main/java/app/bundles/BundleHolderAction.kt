package app.bundles

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.ui.utils.AnimationHelper
import timber.log.Timber
import java.io.Serializable

/**
 * Ends a bundle card's pressed state: mode 2 when the user cancels switching to another plan,
 * mode 3 once the purchase started from the card is over.
 */
class BundleHolderAction(val holder: DiscoveryCardAdapter.BundleViewHolder, val mode: Int) : MNAction, Serializable {

    override fun runThrows() {
        when (mode) {
            2 -> Timber.d("Plan change cancelled")
            3 -> Timber.d("Bundle purchase finished")
        }
        AnimationHelper.applySunkEdge(holder.itemView, false)
    }
}
