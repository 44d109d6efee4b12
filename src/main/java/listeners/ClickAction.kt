package listeners

import android.view.View
import app.calnorex.MultiClickListener

/**
 * A click on a profile screen's button; kind 14 is the introduction screen's AI button, whose work
 * is [app.calnorex.MultiClickListener] kind 14 (it fetches the questions while the button spins).
 */
class ClickAction(
    private val target: Any,
    private val argument: Any,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) = MultiClickListener(target, argument, kind).onClick(v)
}
