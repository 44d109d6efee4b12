package app.ui.bindings

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.GifPickerItemComponent
import java.io.Serializable

// variant 0 marks the gif as loaded; any other variant marks it as failed and shows the error icon
class GifLoadAction(val component: GifPickerItemComponent, val variant: Int) : MNAction, Serializable {
    /**
     * Only sets flags and the icon; throws nothing, and the icon is shown only on failure.
     */
    override fun runThrows() {
        when (variant) {
            0 -> {
                component.model.gifLoaded = true
            }
            else -> {
                component.model.failedToLoad = true
                component.binding().errorLoadingIcon.visible(true)
            }
        }
    }
}
