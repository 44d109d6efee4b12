package com.syrino.android.features.media.attachments.file

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.AssetData
import com.syrino.android.features.media.attachments.BaseAttachment

/** A file (not an image or video) attached to a post: its name and where to download it. */
class FileAttachment : BaseAttachment()
{
    var assetId: Long = -1
    var url: String = ""
    var fileName: String = ""
    var contentType: String = ""

    /** The line under the name; empty shows none. */
    var subtitle: MNString = MNString.EMPTY

    override val isEmpty: Boolean
        get() = url.isBlank()

    companion object
    {
        @JvmStatic
        fun create(asset: AssetData): FileAttachment = FileAttachment().apply {
            assetId = asset.id
            url = asset.assetUrl
            fileName = asset.filename
            contentType = asset.contentType
        }

        /** The asset to download for [attachment]. */
        @JvmStatic
        fun asAssetData(attachment: FileAttachment): AssetData = AssetData().apply {
            id = attachment.assetId
            assetUrl = attachment.url
            filename = attachment.fileName
            contentType = attachment.contentType
            isImage = false
        }
    }
}
