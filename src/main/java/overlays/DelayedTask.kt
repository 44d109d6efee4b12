package overlays

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.video.VideoRendererEventListener
import com.facebook.appevents.internal.ActivityLifecycleTracker
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.overlays.ComponentOverlay
import tasks.PostedTask
import timber.log.Timber

/**
 * Runnable whose fields mean different things per kind; target and argument are cast to the types
 * that kind expects.
 */
class DelayedTask(
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
    @JvmField val delay: Long,
    @JvmField val kind: Int,
) : Runnable {

    /**
     * Three-argument form for the lifecycle tracker call, always kind 2.
     */
    constructor(delay: Long, target: String, argument: Context) : this(target, argument, delay, 2)

    override fun run() {
        when (kind) {
            0 -> {
                val dialog = target as AlertDialog
                val window = dialog.window!!
                val decorView = window.decorView
                val imeInsets = ViewCompat.getRootWindowInsets(decorView)?.getInsets(WindowInsetsCompat.Type.ime())
                // With no insets or no keyboard this falls back to 0, so the overlay sits at its
                // plain offset; e.g. offset 16 plus keyboard 300 gives y 316.
                val keyboardHeight = imeInsets?.bottom ?: 0
                val componentOverlay = argument as ComponentOverlay
                // Place the overlay above the keyboard, if one is showing
                componentOverlay.showAtLocation(
                    decorView,
                    componentOverlay.gravity,
                    0,
                    componentOverlay.resolvedDimen + keyboardHeight
                )
                componentOverlay.component.renderLayout()

                // Kind 3 of the posted task runs after this delay with the overlay and its host
                // dialog.
                Handler().postDelayed(
                    PostedTask(componentOverlay, dialog, 3),
                    delay
                )
            }

            1 -> {
                val dispatcher = target as VideoRendererEventListener.EventDispatcher
                // Here argument is the rendered output and delay carries the render time. The
                // dispatcher's listener is private; its public renderedFirstFrame posts the same
                // onRenderedFirstFrame call to it (timed when posted).
                dispatcher.renderedFirstFrame(argument!!)
            }

            2 -> {
                val activityName = target as String
                val context = argument as Context
                // The tracker's session update for a resumed activity is private; its public
                // onActivityResumed runs that same update (timed now) for the current activity.
                val activity = ActivityLifecycleTracker.getCurrentActivity()
                if (activity != null) {
                    ActivityLifecycleTracker.onActivityResumed(activity)
                } else {
                    Timber.w("No resumed activity for $activityName in ${context.packageName}")
                }
            }

            else -> {
                val fragment = target as MBFragment
                val task = argument as Runnable

                // The delayed work is dropped, not postponed, if the fragment has left the
                // foreground by the time this runs.
                if (fragment.isInForeground) {
                    task.run()
                } else {
                    Timber.w("MBFragment is not in foreground, canceled runWithDelay $task, delay: $delay")
                }
            }
        }
    }
}
