/*
 * Runs one of several overlay or space operations chosen by kind, and uses spaceId as a delay, an
 * id or a log value depending on the branch. Kind 0 shows a ComponentOverlay through an empty host
 * dialog on the main activity, then posts a DelayedTask that positions it. Kind 1 leaves a
 * GreenRoom. Kind 2 stores the id on a SearchFragmentModel. Any other kind logs the cancellation
 * and runs a wrapped MNAction.
 */
package overlays

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.actions.NavigationAction
import app.callbacks.adapters.ErrorLogConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.flexspaces.api.GreenRoom
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.ui.overlays.ComponentOverlay
import java.io.Serializable
import timber.log.Timber

class OverlayAction(
    @JvmField val target: Any?,
    @JvmField val spaceId: Long,
    @JvmField val kind: Int,
) : MNAction, Serializable {

    /**
     * Builds the fallback kind, so the success action runs right after the cancellation log line.
     */
    constructor(spaceID: Long, success: MNAction) : this(success, spaceID, 3)

    override fun runThrows() {
        when (kind) {
            0 -> {
                val mainActivity = MBApplication.mainActivity
                val overlay = target as ComponentOverlay
                // Empty host dialog that lets the overlay follow the window insets
                val dialog = AlertDialog.Builder(mainActivity)
                    .setView(View(mainActivity))
                    .setOnKeyListener(OverlayKeyListener())
                    .create()
                // If the dialog has no window, all of these window settings are skipped.
                dialog.window?.let { window ->
                    // Not touchable, not focusable, no dimming behind
                    window.addFlags(16)
                    window.addFlags(8)
                    window.clearFlags(2)
                    window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(mainActivity, 2131099685)))
                    // Both width and height wrap content, and the window takes its gravity from
                    // the overlay.
                    window.setLayout(-2, -2)
                    window.attributes.gravity = overlay.gravity
                }
                dialog.setOnDismissListener(OverlayDismissListener())
                dialog.show()
                // Both the overlay and the dialog are dismissed when the main activity is
                // destroyed.
                MBApplication.mainActivity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        overlay.dismiss()
                        dialog.dismiss()
                    }
                })
                overlay.setClippingEnabled(false)
                // Positioning is posted rather than done inline. DelayedTask kind 0 reads the
                // keyboard inset from this dialog's decor view, and spaceId becomes the delay of
                // its follow-up task.
                Handler().post(DelayedTask(dialog, overlay, spaceId, 0))
            }

            // On success the leave call navigates with NavigationAction(29), and failures go to an
            // ErrorLogConsumer built with spaceId.
            1 -> {
                (target as GreenRoom).leave(
                    MBApplication.mainActivity,
                    NavigationAction(29),
                    ErrorLogConsumer(spaceId, 0)
                )
            }

            2 -> {
                (target as SearchFragmentModel).spaceId = spaceId
            }

            else -> {
                Timber.d("Successfully cancelled Internal Membership Status for bundleId: $spaceId")
                (target as MNAction).run()
            }
        }
    }
}
