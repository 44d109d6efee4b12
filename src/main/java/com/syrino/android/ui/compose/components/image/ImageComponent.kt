/*
 * Draws an ImageModel by switching on the runtime type of its image: a drawable resource goes
 * through Image, and a url through the async loader.
 */
package com.syrino.android.ui.compose.components.image

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImage
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.images.UrlImage

/** Draws [model]'s picture: a drawable at once, a url once loaded (its placeholder until then). */
@Composable
fun ImageComponent(model: ImageModel, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // image is typed Any, so a value of any other type matches neither branch and draws nothing.
    when (val image = model.image) {
        is ImageResourceId -> Image(
            painter = painterResource(image.id),
            contentDescription = image.contentDescription.get(context).takeIf { it.isNotBlank() },
            modifier = modifier,
            contentScale = model.contentScale,
            colorFilter = image.colorFilter,
        )
        is UrlImage -> {
            // The same placeholder covers loading, a failed load and a null url. An avatar from
            // simpleAvatarImageModel therefore shows the person picture in all three cases.
            val placeholder = image.placeholder?.let { painterResource(it.id) }
            // A blank url becomes null, which takes the fallback path with no request. A ratio,
            // when set, fixes the aspect ratio of the drawn area.
            AsyncImage(
                model = image.url.ifBlank { null },
                contentDescription = image.contentDescription.get(context).takeIf { it.isNotBlank() },
                modifier = image.ratio?.let { modifier.aspectRatio(it.ratio) } ?: modifier,
                placeholder = placeholder,
                error = placeholder,
                fallback = placeholder,
                contentScale = model.contentScale,
            )
        }
    }
}
