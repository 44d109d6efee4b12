package app.refresh

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.shared.FeedComposite
import java.io.Serializable

/** Success side of a forced refresh; [kind] 0: a feed's pull-to-refresh spinner stops. */
class RefreshCompletion(@JvmField val target: Any?, @JvmField val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            0 -> (target as FeedComposite).recyclerComponent.toggleRecyclerRefreshing(false)
            else -> throw IllegalArgumentException("RefreshCompletion: unknown kind $kind")
        }
    }
}
