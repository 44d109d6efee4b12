package com.syrino.android.features.content.shared

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import com.syrino.android.app.models.spaces.FlexSpaceImpl
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel

/** Width over height of a space's background image on a promo card. */
private const val BACKGROUND_ASPECT_RATIO = 16f / 9f

/**
 * The background image of [space] across the card's width, with rounded corners. Draws nothing
 * when the space has no background image.
 */
@Composable
fun SpaceBackground(space: FlexSpace, modifier: Modifier = Modifier)
{
    val imageUrl = (space as? FlexSpaceImpl)?.data?.backgroundImageUrl.orEmpty()
    if (!space.hasBackgroundInfo() || imageUrl.isBlank()) return

    ImageComponent(
        model = ImageModel(image = imageUrl, contentScale = ContentScale.Crop),
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(BACKGROUND_ASPECT_RATIO)
            .clip(RoundedCornerShape(MNTheme.radii.medium))
            .testTag("Promo card space background"),
    )
}
