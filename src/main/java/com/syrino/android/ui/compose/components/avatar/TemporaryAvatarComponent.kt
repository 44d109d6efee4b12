/*
 * Shows a URL image through ImageComponent as a square of the given side, clipped to a circle by
 * default or left rectangular, with a fixed placeholder resource and empty content descriptions.
 */
package com.syrino.android.ui.compose.components.avatar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.Dp
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.get
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel

@Deprecated("Use AvatarComponent instead")
@Composable
fun TemporaryAvatarComponent(
    avatarUrl: String,
    size: Dp,
    modifier: Modifier = Modifier,
    clipCircle: Boolean = true,
) {
    // The clip comes before the background in the modifier chain, so the placeholder colour is cut
    // to the same shape as the image, and size applies the single value to both width and height.
    ImageComponent(
        model = ImageModel(
            UrlImage(
                url = avatarUrl,
                placeholder = ImageResourceId(2131231642, contentDescription = MNString.EMPTY),
                contentDescription = MNString.EMPTY
            )
        ),
        modifier = modifier
            .clip(shape = if(clipCircle) CircleShape else RectangleShape)
            .background(color = MNColor.placeholder.get()) // Preload placeholder when no image was found
            .size(
                width = size,
                height = size
            )
    )
}
