/*
 * Lays out an embedded link card and its thumbnail. EmbeddedLinkLayout places an optional
 * thumbnail and a weighted content column in a rounded row, and runs both slots with the given
 * EmbeddedLinkScope as receiver. Thumbnail is called within that scope and reads the card's size
 * class from the scope's style to choose its square side.
 */
package com.syrino.android.ui.compose.components.embeddedlinks

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.EmbeddedLinkSizes

/** Side of the square thumbnail for each card size. */
val EmbeddedLinkSizes.thumbnailSize: Dp
    get() = when (this) {
        // The when has no else branch, so adding a constant to EmbeddedLinkSizes requires a side
        // here.
        EmbeddedLinkSizes.SMALL -> 40.dp
        EmbeddedLinkSizes.MEDIUM -> 64.dp
        EmbeddedLinkSizes.LARGE -> 96.dp
    }

/**
 * The card of a link embedded in a post or message: an optional [thumbnail] on the left, the
 * [content] (title, subtitle, extras) beside it, on a rounded secondary fill.
 */
@Composable
fun EmbeddedLinkLayout(
    scope: EmbeddedLinkScope,
    modifier: Modifier = Modifier,
    content: @Composable EmbeddedLinkScope.() -> Unit,
    thumbnail: (@Composable EmbeddedLinkScope.() -> Unit)? = null,
) {
    // clip before background rounds the fill, and padding comes last so it insets the children
    // inside the fill.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(MNTheme.colors.fillSecondary)
            .padding(MNTheme.spaces.spacing100),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The spacer is added only with a thumbnail, so a card without one starts its text at the
        // padding.
        if (thumbnail != null) {
            scope.thumbnail()
            Spacer(Modifier.width(MNTheme.spaces.spacing100))
        }
        // weight(1f) gives the column the width left after the thumbnail and spacer.
        Column(modifier = Modifier.weight(1f)) {
            scope.content()
        }
    }
}

/** The link's picture, square at the card size's thumbnail side; a play mark over videos. */
@Composable
fun EmbeddedLinkScope.Thumbnail(imageUrl: String, isVideo: Boolean = false) {
    // For example, a MEDIUM card gets a 64dp side, and the play mark below is 64/3, about 21.3dp.
    val side = style.sizes.thumbnailSize
    Box(
        modifier = Modifier.size(side).clip(RoundedCornerShape(4.dp)).background(MNTheme.colors.fill),
        contentAlignment = Alignment.Center,
    ) {
        // A blank url is passed as null so the loader makes no request, and the box's fill colour
        // shows instead.
        AsyncImage(
            model = imageUrl.ifBlank { null },
            contentDescription = null,
            modifier = Modifier.size(side),
            contentScale = ContentScale.Crop,
        )
        // The play mark is drawn after the image so it sits on top, centred by the box.
        if (isVideo) {
            Icon(
                painter = painterResource(android.R.drawable.ic_media_play),
                contentDescription = null,
                tint = Color.White,
                modifier = Modifier.size(side / 3),
            )
        }
    }
}
