package com.syrino.android.ui.compose.components.avatar.stack

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel

/** The key of the avatar at an index of a stack: [keySelector] of its index and item. */
class AvatarStackKeyLambda(
    private val keySelector: (Any?, Any?) -> Any?,
    private val items: List<AvatarStackItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = keySelector(index, items[index]) ?: items[index].id
}

/** The content type of an avatar of a stack: none, so every avatar may reuse any other's slot. */
class AvatarStackContentTypeLambda(
    private val items: List<AvatarStackItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}

/**
 * The avatar at an index of a stack: drawn in [style], pulled over the one before it by the
 * style's overlap, ringed in [borderColor] (raw ARGB bits) so the overlap stays readable; a ghost
 * (a stand-in while the real avatars load) is faded.
 */
class AvatarStackContentLambda(
    private val items: List<AvatarStackItem>,
    private val style: AvatarStackStyle,
    private val allItems: List<AvatarStackItem>,
    private val borderColor: Long,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        val shape = when (style.avatarStyle.shape) {
            SingleAvatarShape.CIRCLE -> CircleShape
            SingleAvatarShape.SQUARE -> RoundedCornerShape(style.avatarStyle.size.singleAvatarSize.squareCornerRadius)
        }
        val overlap = if (index == 0 || allItems.size < 2) 0.dp else -style.overlap * index
        SingleAvatarComponent(
            model = SingleAvatarModel(ImageModel.simpleAvatarImageModel(item.avatarUrl)),
            avatarStyle = style.avatarStyle,
            modifier = Modifier
                .offset(x = overlap)
                .border(1.dp, Color(borderColor.toULong()), shape)
                .alpha(if (item.isGhost) GHOST_ALPHA else 1f)
        )
    }

    private companion object {
        const val GHOST_ALPHA = 0.4f
    }
}
