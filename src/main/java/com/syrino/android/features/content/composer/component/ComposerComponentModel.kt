package com.syrino.android.features.content.composer.component

import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The post composer's model: the draft being written (a quick post, a poll, ...), the upload
 * progress of its attachment, and whether the text is near its length limit.
 */
class ComposerComponentModel : BaseComponentModel<ComposerComponentModel>()
{
    /** The draft being written; replaced when the composer switches post type or edits a post. */
    var draftPost: DraftPost<*> = DraftQuickPost()

    /** The most characters a post's text may have. */
    var contentLimit: Int = DEFAULT_CONTENT_LIMIT

    /** The length counter shows once the text comes within [LIMIT_WARNING_MARGIN] of the limit. */
    val showInputLimit: Boolean
        get() = draftPost.content.length >= contentLimit - LIMIT_WARNING_MARGIN

    /** Takes the attachment's upload progress in percent; 100 ends the upload. Redraws the composer. */
    val progressConsumer: MNConsumer<Int> = MNConsumer { percent ->
        draftPost.uploadAssetProgressPercentage = percent.coerceIn(0, 100)
        if (percent >= 100) draftPost.isUploadingAsset = false
        markDirty()
    }

    /** The most characters the text may have, as the length counter counts down from. */
    val inputLimit: Int
        get() = contentLimit

    /** Where the composer is shown, for analytics. */
    var analyticsContext: AnalyticsContext = AnalyticsContext()

    /** The screen shows (true) or hides the member suggestions for a mention being typed. */
    var onToggleMentions: MNConsumer<Boolean>? = null

    /** The screen shows (true) or hides the hashtag suggestions. */
    var onToggleHashtags: MNConsumer<Boolean>? = null

    /** The text was edited (the screen may resize or scroll). */
    var onTextEdited: MNAction? = null

    /** The hashtag suggestions are shown. */
    var hashtagsToggled: Boolean = false

    /** The token being typed is a mention ("@..."). */
    val isQueryTokenAtMention: Boolean
        get() = draftPost.suggestionsQuery.tokenString.startsWith("@")

    /** The token being typed is a hashtag ("#..."). */
    val isQueryTokenHashtag: Boolean
        get() = draftPost.suggestionsQuery.tokenString.startsWith("#")

    companion object
    {
        const val DEFAULT_CONTENT_LIMIT = 10_000
        const val LIMIT_WARNING_MARGIN = 200
    }
}
