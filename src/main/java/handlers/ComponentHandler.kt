package handlers

import com.syrino.android.ui.components.recycler.RecyclerComponent
import java.io.Serializable

/**
 * Runs once a freshly filled carousel has been laid out. [kind] 1: the discovery carousel of an
 * about page is drawn again, so its cards take their measured size.
 */
class ComponentHandler(val recycler: RecyclerComponent, val kind: Int) : Runnable, Serializable {

    override fun run() {
        recycler.renderAndPopulate()
    }
}
