package overlays

import android.content.DialogInterface
import android.view.KeyEvent
import com.syrino.android.contexts.MBApplication

/**
 * Key listener of an overlay's host dialog: the dialog only carries the overlay, so its key events
 * go on to the main activity (back still navigates while an overlay shows).
 */
class OverlayKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        event ?: return false
        return MBApplication.mainActivity.dispatchKeyEvent(event)
    }
}
