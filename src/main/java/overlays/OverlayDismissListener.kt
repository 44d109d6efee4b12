package overlays

import android.content.DialogInterface
import com.syrino.android.ui.overlays.ComponentOverlay

/** Dismiss listener of an overlay's host dialog: the overlay is gone, so it no longer counts. */
class OverlayDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        ComponentOverlay.overlayCount.decrementAndGet()
        ComponentOverlay.lastOverlayDismissCallback?.invoke()
    }
}
