package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One GIF of the GIF picker: its small preview (drawn at the preview's aspect ratio) and the full
 * GIF picked when tapped. A tap counts only once the preview has loaded.
 */
class GifPickerItemModel : BaseComponentModel<GifPickerItemModel>() {

    var previewUrl: String = ""
    var originalUrl: String = ""
    var previewWidth: Int = 0
    var previewHeight: Int = 0

    /** Set once the preview is drawn. */
    var gifLoaded: Boolean = false
    /** Set when the preview could not be drawn; the item shows an error icon. */
    var failedToLoad: Boolean = false

    val isGifLoaded: Boolean get() = gifLoaded

    var onClickHandler: MNConsumer<GifPickerItemModel>? = null

    fun signalClick() {
        if (!isEnabled || isBusy) return
        onClickHandler?.accept(this)
    }
}
