package com.syrino.android.ui.compose.components.image

import androidx.compose.runtime.Immutable
import androidx.compose.ui.layout.ContentScale
import com.syrino.android.R
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.strings.MNString

/**
 * The picture an image component draws: a [UrlImage] (loaded, with its placeholder meanwhile)
 * or an [ImageResourceId] (a drawable), scaled by [contentScale].
 */
@Immutable
data class ImageModel(
    val image: Any,
    val contentScale: ContentScale = ContentScale.Crop,
) {
    companion object {
        /** A remote avatar with the generic person picture while it loads or when it has none. */
        @JvmStatic
        fun simpleAvatarImageModel(imageUrl: String): ImageModel = ImageModel(
            UrlImage(
                url = imageUrl,
                placeholder = ImageResourceId(R.drawable.ic_person_with_avatar, contentDescription = MNString.EMPTY),
                contentDescription = MNString.EMPTY,
            )
        )
    }
}
