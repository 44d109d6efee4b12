package app.video

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.media.video.screens.VideoDialog
import java.io.Serializable
import timber.log.Timber

/**
 * Runs when the error dialog shown over [dialog] is dismissed; [kind] picks what follows.
 * - 4: the video could not be played, so its popup closes too (if it is still shown).
 */
class VideoDialogErrorCallback(val dialog: VideoDialog, val kind: Int) : MNAction, Serializable
{
    override fun runThrows()
    {
        when (kind) {
            4 -> {
                if (dialog.isAdded && !dialog.isRemoving) {
                    Timber.d("Closing the video after its playback error")
                    FragmentNavigator.handleBackPressed()
                }
            }
            else -> throw IllegalArgumentException("Unknown VideoDialogErrorCallback kind $kind")
        }
    }
}
