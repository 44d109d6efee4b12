package com.syrino.android.ui.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A square box showing an image (or a video's still, with a play icon). A box set to hide on
 * failure disappears when its image cannot be loaded.
 */
class ImageBoxModel : BaseComponentModel<ImageBoxModel>() {

    var imageUrl: String = ""
    var isHiddenOnImageLoadFailure: Boolean = false
    private var video: Boolean = false

    fun hasImage(): Boolean = imageUrl.isNotBlank()

    fun isVideo(): Boolean = video

    fun setImageUrl(url: String?, isVideo: Boolean = false): ImageBoxModel = apply {
        imageUrl = url.orEmpty()
        video = isVideo
    }
}
