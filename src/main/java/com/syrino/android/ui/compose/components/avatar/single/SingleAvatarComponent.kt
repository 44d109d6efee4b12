/*
 * Draws one avatar picture clipped to a circle or a rounded square, with an optional presence dot
 * laid over it. All dimensions come from the style's single-avatar size, and the outer Box is
 * exactly one diameter wide, so the dot's BottomEnd alignment lands on the avatar's corner. The
 * indicator value picks the dot colour, and NONE draws nothing.
 */
package com.syrino.android.ui.compose.components.avatar.single

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.avatar.AvatarStyle
import com.syrino.android.ui.compose.components.image.ImageComponent

/**
 * One avatar drawn in [avatarStyle]'s shape and size, with its presence dot (green online, amber away)
 * on the bottom-right edge.
 */
@Composable
fun SingleAvatarComponent(model: SingleAvatarModel, avatarStyle: AvatarStyle, modifier: Modifier = Modifier) {
    val size = avatarStyle.size.singleAvatarSize
    val shape = when (avatarStyle.shape) {
        SingleAvatarShape.CIRCLE -> CircleShape
        SingleAvatarShape.SQUARE -> RoundedCornerShape(size.squareCornerRadius)
    }
    // The test tag lets UI tests find this avatar.
    Box(modifier = modifier.size(size.diameter).testTag("Single Avatar")) {
        ImageComponent(
            model = model.imageModel,
            modifier = Modifier.size(size.diameter).clip(shape).background(MNTheme.colors.fill),
        )
        val dot = when (model.avatarIndicator) {
            SingleAvatarIndicator.NONE -> null
            SingleAvatarIndicator.ONLINE -> ONLINE
            SingleAvatarIndicator.AWAY -> AWAY
        }
        if (dot != null) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(size.indicatorDiameter)
                    .border(size.indicatorDiameter / 6, MNTheme.colors.background, CircleShape)
                    .background(dot, CircleShape)
            )
        }
    }
}

private val ONLINE = Color(0xFF2BB673)
private val AWAY = Color(0xFFF5A623)
