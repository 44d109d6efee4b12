package com.syrino.android.features.camera.components

import android.graphics.Bitmap
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The photo shown by a [CameraPreviewComponent]; null while none has been taken. */
class CameraPreviewModel : BaseComponentModel<CameraPreviewModel>() {
    var photo: Bitmap? = null
        private set

    fun setPhoto(photo: Bitmap?): CameraPreviewModel = apply { this.photo = photo }.markDirty()

    val hasPhoto: Boolean get() = photo != null
}

/**
 * The buttons of a [CameraControlComponent]: "take" while there is no photo, "retake" and "use"
 * once there is one; each tap goes to its action.
 */
class CameraControlModel : BaseComponentModel<CameraControlModel>() {
    var hasPhoto: Boolean = false
        private set
    var onCapture: MNAction? = null
    var onRetake: MNAction? = null
    var onConfirm: MNAction? = null

    fun setHasPhoto(hasPhoto: Boolean): CameraControlModel = apply { this.hasPhoto = hasPhoto }.markDirty()

    fun signalCapture() {
        if (isEnabled && !isBusy && !hasPhoto) onCapture?.run()
    }

    fun signalRetake() {
        if (isEnabled && !isBusy && hasPhoto) onRetake?.run()
    }

    fun signalConfirm() {
        if (isEnabled && !isBusy && hasPhoto) onConfirm?.run()
    }
}

/** A camera screen's state: the preview of the photo and the controls, kept in step by [setPhoto]. */
class CameraModel : BaseComponentModel<CameraModel>() {
    val preview = CameraPreviewModel()
    val controls = CameraControlModel()

    /** Shows [photo] (null after a retake) and switches the controls to match. */
    fun setPhoto(photo: Bitmap?): CameraModel = apply {
        preview.setPhoto(photo)
        controls.setHasPhoto(photo != null)
    }
}
