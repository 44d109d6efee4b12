package listeners

import com.syrino.android.contexts.MainActivity
import com.syrino.android.presenters.utils.ShakeDetector

/**
 * The activity's shake callback; [mode] picks what a shake does. MainActivity registers mode 25,
 * which opens the bug filer (it does nothing while a report is already open).
 */
class ActivityShakeListener(
    private val activity: MainActivity,
    private val mode: Int
) : ShakeDetector.OnShakeListener {

    override fun onShake(count: Int) {
        when (mode) {
            25 -> activity.showBugFiler()
            else -> Unit
        }
    }
}
