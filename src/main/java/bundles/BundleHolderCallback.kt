package bundles

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import java.io.Serializable

/**
 * Runs once a plan was chosen on a bundle card of the discovery carousel. [kind] 0: the card is
 * bound again, so it shows the chosen plan and its price.
 */
class BundleHolderCallback(val holder: DiscoveryCardAdapter.BundleViewHolder, val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        val position = holder.bindingAdapterPosition
        if (position >= 0) {
            holder.bindingAdapter?.notifyItemChanged(position)
        }
    }
}
