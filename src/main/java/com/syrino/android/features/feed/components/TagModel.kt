package com.syrino.android.features.feed.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.models.Tag
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The spaces a post is tagged in, shown as a row of chips under the card. In a feed the owning
 * space is left out when it is the only tag; in detail mode every tag is shown.
 */
class TagModel : BaseComponentModel<TagModel>()
{
    var card: PostCard? = null
        private set

    var isDetailMode: Boolean = false
        private set

    var contrastStyle: ContrastStyle = ContrastStyle.LIGHT
        private set

    private var onTagClickListener: MNConsumer<Tag>? = null

    fun setCard(card: PostCard): TagModel = apply { this.card = card }

    fun setDetailMode(detailMode: Boolean): TagModel = apply { isDetailMode = detailMode }

    fun setContrastStyle(style: ContrastStyle): TagModel = apply { contrastStyle = style }

    fun setOnTagClickListener(listener: MNConsumer<Tag>?): TagModel = apply { onTagClickListener = listener }

    /** The tags to draw: real spaces only (placeholders are dropped). */
    val visibleTags: List<Tag>
        get()
        {
            val postCard = card ?: return emptyList()
            val tags = postCard.tags.filter { !it.isSpacePlaceholder() }
            return if (isDetailMode || tags.size > 1) tags else tags.filter { it.id != postCard.owningSpaceId }
        }

    /** A chip was tapped: hands its tag to the listener (MultiClickListener 3 skips a disabled model). */
    fun signalTagClick(tag: Tag)
    {
        onTagClickListener?.accept(tag)
    }
}
