package com.syrino.android.features.media.attachments.image

import com.syrino.android.data.constants.ImageFillMode
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.json.AssetData
import com.syrino.android.features.media.attachments.BaseAttachment

/**
 * An image and how to lay it out: [aspectRatio] (width / height, 0 for the image's own), the
 * scale, and what fills the space the image leaves.
 */
class ImageAttachment : BaseAttachment()
{
    var assetId: Long = -1
    var imageUrl: String = ""
    var aspectRatio: Float = 0f
    var imageScale: ImageScale = ImageScale.FIT
    var imageFillMode: ImageFillMode = ImageFillMode.SOLID

    override val isEmpty: Boolean
        get() = imageUrl.isBlank()

    companion object
    {
        @JvmStatic
        fun create(asset: AssetData): ImageAttachment = ImageAttachment().apply {
            assetId = asset.id
            imageUrl = asset.assetUrl
        }

        @JvmStatic
        fun create(url: String): ImageAttachment = ImageAttachment().apply { imageUrl = url }
    }
}
