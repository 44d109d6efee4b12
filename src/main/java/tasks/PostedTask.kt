package tasks

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import com.syrino.android.ui.overlays.ComponentOverlay
import timber.log.Timber

/**
 * Work posted to the main thread; [kind] says what [target] and [argument] are.
 *
 * Kind 3: the shown time of a [ComponentOverlay] ([target]) is over. It fades out in
 * [ComponentOverlay.ANIMATION_TICKS] steps over [ComponentOverlay.ANIMATION_DURATION], then the
 * overlay and its host dialog ([argument]) are dismissed.
 */
class PostedTask(
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
    @JvmField val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            3 -> fadeOutAndDismiss(target as ComponentOverlay, argument as Dialog)
            else -> Timber.w("PostedTask: no work for kind $kind")
        }
    }

    private fun fadeOutAndDismiss(overlay: ComponentOverlay, hostDialog: Dialog) {
        val handler = Handler(Looper.getMainLooper())
        val ticks = ComponentOverlay.ANIMATION_TICKS
        val tickMillis = ComponentOverlay.ANIMATION_DURATION / ticks
        val step = (ComponentOverlay.INITIAL_ALPHA - ComponentOverlay.FINAL_ALPHA) / ticks
        for (tick in 1..ticks) {
            handler.postDelayed({
                overlay.contentView?.alpha = ComponentOverlay.INITIAL_ALPHA - step * tick
                if (tick == ticks) {
                    if (overlay.isShowing) overlay.dismiss()
                    if (hostDialog.isShowing) hostDialog.dismiss()
                }
            }, tickMillis * tick)
        }
    }
}
