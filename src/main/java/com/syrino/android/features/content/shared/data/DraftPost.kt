package com.syrino.android.features.content.shared.data

import androidx.core.util.PatternsCompat
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.TagData
import com.syrino.android.data.models.Tag
import com.syrino.android.features.feed.models.PostCard

/**
 * A post being written or edited, of card type [PC]: its text and, when editing, the card of the
 * post as it was ([originalPost] is empty for a new post). Also tracks the composer's text
 * helpers: the question mark appended once to a question, and the link found in the text.
 */
abstract class DraftPost<PC : PostCard>(originalPost: PC) : BaseDraft()
{
    /** The post being edited; an empty card for a new post. */
    var originalPost: PC = originalPost

    /** The text as typed, with mention anchors. */
    var content: String = ""
        private set

    /** True once the composer appended a question mark to the text (done once only). */
    var hasAddedQuestionMark: Boolean = false

    /** The link found in the text, waiting to be resolved; blank when none. */
    var pendingLink: String = ""

    /** True once the pending link was resolved (or dismissed), so it is not looked up again. */
    var hasResolvedLink: Boolean = false

    val hasPendingLink: Boolean get() = pendingLink.isNotBlank()

    /** The member's answer to NotifyAllDialog: everyone in the space is told of the new post. */
    var notifyAll: Boolean = false

    /** Percent (0-100) of the attached file uploaded so far. */
    var uploadAssetProgressPercentage: Int = 0

    val isEditing: Boolean get() = originalPost.isNotEmpty()

    /** The post type ("tip", "event", ...): the edited post's, else the one the composer picked. */
    var postType: String = ""
        get() = field.ifBlank { originalPost.postType }

    /**
     * The space the post goes to, whose rules say which post types may be created: the edited
     * post's space, or the current network when the post has none yet.
     */
    val owningSpaceTagWithFallback: Tag
        get() = originalPost.owningSpaceTag.takeUnless { it.isSpacePlaceholder() }
            ?: Network.current().let { network ->
                Tag.create(TagData().apply {
                    id = network.id
                    name = network.name
                    type = Tag.TYPE_NETWORK
                })
            }

    fun hasContent(): Boolean = content.isNotBlank()

    /** The text changed; the dirty state follows. */
    override fun updateContent(text: String)
    {
        content = text
        // The first web link typed becomes the link to preview, until one was resolved.
        if (!hasResolvedLink)
        {
            val matcher = PatternsCompat.WEB_URL.matcher(text)
            pendingLink = if (matcher.find()) matcher.group() else ""
        }
        refreshDirtyState()
    }

    override fun isDirty(): Boolean = hasContent() || super.isDirty()
}
