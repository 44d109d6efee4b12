package feed.actionbar

import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.reactions.data.UserReactionsRepository
import com.syrino.android.data.constants.TargetableType
import timber.log.Timber
import java.io.Serializable

/**
 * The emoji picked in a post card's emoji picker: it toggles the member's reaction on the card's
 * post (added, or removed when they reacted with it already) and the card is drawn again. [kind]
 * is where the picker was opened: 0 by a member from the card, 1 from the reactions bar, 2 from the
 * detail screen's react bar.
 */
class EmojiPickerCallback(val composite: PostCardComposite<*, *, *>, val kind: Int) : (String) -> Unit, Serializable
{
    override fun invoke(emoji: String)
    {
        val card = composite.postCard
        Timber.d("Emoji [$emoji] picked for post [${card.postId}] (picker $kind)")
        val before = UserReactionsRepository.getReactionsByTypeAndId(TargetableType.POST, card.postId)
        val mine = before.toMutableList()
        card.updateReactions(emoji, mine) { composite.refreshDetailView() }
        // The repository holds what the card draws as the member's own reactions.
        before.firstOrNull()?.let { UserReactionsRepository.removeReaction(it, TargetableType.POST) }
        mine.forEach { UserReactionsRepository.addReaction(it, TargetableType.POST) }
    }
}
