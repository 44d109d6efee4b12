package com.syrino.android.app.navigation.builders

import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.data.models.Tag
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.utils.sendNavigationCommand
import timber.log.Timber
import java.io.Serializable

/**
 * Opens the space that a tag on post card [card] names (app.billing ActionDispatcher 3); a
 * placeholder tag, whose space is not known, opens nothing.
 */
class TagNavigationBuilder private constructor(val card: PostCard, val tag: Tag) : Serializable
{
    fun go()
    {
        if (tag.isSpacePlaceholder()) return
        Timber.d("Opening space %s tagged on post %s", tag.id, card.postId)
        sendNavigationCommand(NavigateToSpace(tag.id))
    }

    companion object
    {
        @JvmStatic
        fun createForCard(card: PostCard, tag: Tag): TagNavigationBuilder = TagNavigationBuilder(card, tag)
    }
}
