package app.callbacks2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.ui.components.GifPickerItemModel
import timber.log.Timber
import java.io.Serializable

/**
 * Runs when a piece of async work is over; [kind] picks what it settles:
 *
 *   8 — a picked gif was uploaded to the draft ([second] the gif's item model, [fourth] the
 *       picker popup): the item leaves its busy state, the popup takes picks again and closes,
 *   9 — an about-me suggestion was saved ([first] the screen, [second] its save button): the
 *       button leaves its busy state and the screen takes submissions again,
 *   else — [first], when it is an action, runs.
 */
class CompletionCallback(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?
) : MNAction, Serializable {

    constructor(fragment: AboutMeSuggestionFragment, button: ButtonModel, kind: Int) :
        this(kind, fragment, button, null, null)

    override fun runThrows() {
        when (kind) {
            8 -> {
                (second as GifPickerItemModel).markBusy(false)
                val popup = fourth as GifPickerPopup
                popup.isUploading = false
                popup.dismiss()
            }
            9 -> {
                (second as ButtonModel).markIdle()
                (first as AboutMeSuggestionFragment).isSubmitting = false
                Timber.d("About me suggestion saved")
            }
            else -> (first as? MNAction)?.run()
        }
    }
}
