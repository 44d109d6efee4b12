package com.syrino.android.features.content.shared

import com.syrino.android.app.analytics.AnalyticsContext
import com.linkedin.android.spyglass.tokenization.QueryToken
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import timber.log.Timber
import com.syrino.android.app.models.strings.MNString

/**
 * The bar at the bottom of a chat or a post's comments where a message or comment is written: the
 * draft being written, where the bar is shown (for analytics), the upload progress of an attached
 * asset, and what the screen does on a touch of the bar or of its input field.
 */
class ComposerBarModel : BaseComponentModel<ComposerBarModel>()
{
    /** The draft being written; replaced when the screen restores a saved one. */
    var draft: BaseDraft = DraftComment()

    var analyticsContext: AnalyticsContext = AnalyticsContext()

    /** Percent (0-100) of the attached asset uploaded so far. */
    var uploadProgress: Int = 0
        private set

    /** Takes upload progress in percent; 100 ends the upload. Redraws the bar. */
    val progressConsumer: MNConsumer<Int> = MNConsumer { percent ->
        uploadProgress = percent.coerceIn(0, 100)
        Timber.v("Composer upload progress: $uploadProgress%")
        if (uploadProgress >= 100) draft.isUploadingAsset = false
        markDirty()
    }

    /** A tap on the bar's attach button: the screen picks a file and hands it on (e.g. ConversationDetailConsumer 0); none hides the button. */
    var onAttachmentClicked: MNBiConsumer<ComposerBarModel, MNConsumer<LocalFileInfo?>>? = null

    /** Runs once the picked file is uploaded into the draft (a comment's: UiActionRunner 0). */
    var onAssetUploaded: MNAction? = null

    /** Uploads [file] as the draft's attachment; the bar shows the progress, then the attachment. */
    fun attachFile(file: LocalFileInfo?)
    {
        if (file == null) return
        draft.pendingAsset = file
        draft.uploadAsset(null, onAssetUploaded, MNConsumer { progressConsumer.accept(it as Int) })
        markDirty()
    }

    /** A touch of the bar ended; returns true when the screen consumed it. */
    var onTouch: MNResult<Boolean>? = null

    /** A touch of the input field ended; returns true when the screen consumed it. */
    var onInputFieldTouch: MNResult<Boolean>? = null

    /** Hashtags typed in the bar get suggestions. */
    var supportHashtags: Boolean = false

    /** The screen shows (true) or hides member suggestions. */
    var onToggleMentions: MNConsumer<Boolean>? = null

    /** The screen shows (true) or hides hashtag suggestions. */
    var onToggleHashtags: MNConsumer<Boolean>? = null

    /** Looks up suggestions for the token being typed; the answer goes to the bar's list. */
    var onSuggestionsQuery: MNConsumer<QueryToken>? = null

    val isUploading: Boolean get() = draft.isUploadingAsset && uploadProgress < 100

    /** Told (with this model) whether something is being written, each time that changes. */
    var onTypingChanged: MNBiConsumer<ComposerBarModel, Boolean>? = null

    /** Whether the input field held text at its last edit. */
    private var isTyping: Boolean = false

    /** The input field's text is now [text]: [onTypingChanged] hears when writing starts or stops. */
    fun onTextChanged(text: CharSequence)
    {
        val typing = text.isNotBlank()
        if (typing == isTyping) return
        isTyping = typing
        onTypingChanged?.accept(this, typing)
    }

    /** The input field's hint (e.g. who the message goes to); empty keeps the field's own. */
    var hintText: MNString = MNString.EMPTY

    /** Text (e.g. emojis picked outside the bar) to be put into the input field at its cursor on the next redraw. */
    private val pendingInserts = ArrayList<String>()

    /** Takes (and forgets) the text waiting to be put into the input field. */
    fun takePendingInserts(): String = pendingInserts.joinToString("").also { pendingInserts.clear() }

    /**
     * Puts [emoji] into the message being written (at the input field's cursor) and redraws the
     * bar; the field's edit then updates the draft.
     */
    fun addEmojiToContentAndNotify(emoji: String) = insertIntoContentAndNotify(emoji)

    /** Puts [text] into the message being written (at the input field's cursor) and redraws the bar. */
    fun insertIntoContentAndNotify(text: String)
    {
        if (text.isEmpty()) return
        pendingInserts.add(text)
        markDirty()
    }
}
