package app.carousel

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.recycler.RecyclerComponent
import java.io.Serializable

/**
 * Runs after a plan carousel's first render. Modes 0 (external) and 3 (internal plan selection)
 * nudge the carousel a little and back, to show that it scrolls sideways; other modes bring it
 * back to its first card.
 */
class DelayedRecyclerAction(val component: RecyclerComponent, val mode: Int) : MNAction, Serializable {

    override fun runThrows() {
        if (!component.hasRootView()) return
        val recycler = component.recycler
        when (mode) {
            0, 3 -> {
                val itemCount = recycler.adapter?.itemCount ?: 0
                if (itemCount > 1) {
                    val nudge = (NUDGE_DP * recycler.resources.displayMetrics.density).toInt()
                    recycler.smoothScrollBy(nudge, 0)
                    recycler.postDelayed({ recycler.smoothScrollBy(-nudge, 0) }, NUDGE_RETURN_MS)
                }
            }
            else -> recycler.scrollToPosition(0)
        }
    }

    private companion object {
        const val NUDGE_DP = 48
        const val NUDGE_RETURN_MS = 400L
    }
}
