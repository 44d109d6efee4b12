package com.syrino.android.features.content.shared.data

import app.callbacks2.LazyValueSupplier
import com.syrino.android.app.network.Command
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.VideoAssetData
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.EmptyAttachment
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.features.media.data.FileInfo
import java.io.Serializable
import timber.log.Timber
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.features.media.data.ExternalFileInfo
import app.callbacks.CallbackDispatcher
import com.linkedin.android.spyglass.tokenization.QueryToken
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * What every draft (a post, a poll, a comment, a message) shares: one attachment, which is a file
 * being picked or uploaded, an uploaded asset or video, or an embedded link resolved from the text.
 * An upload replaces the link; the upload callbacks set the fields, then recompute the dirty flow.
 */
abstract class BaseDraft : Serializable
{
    /** The file picked and not uploaded yet; [FileInfo.empty] when none. */
    var pendingFile: FileInfo = FileInfo.empty

    var isUploadingAsset: Boolean = false

    /** True while the link found in the text is being resolved. */
    var loadingLink: Boolean = false

    /** The link shown as the attachment; empty when there is none. */
    var embeddedLink: EmbeddedLinkData = EmbeddedLinkData()

    /** The resolved link, under the name the link lookup sets it by; the same as [embeddedLink]. */
    var linkData: EmbeddedLinkData
        get() = embeddedLink
        set(value) { embeddedLink = value }

    /** The uploaded image or file; empty when there is none. */
    var asset: AssetData = AssetData()

    /** The uploaded video; empty when there is none. */
    var videoAsset: VideoAssetData = VideoAssetData()

    /** The video the edited post already has; empty for a new one or one without a video. */
    var existingVideo: VideoAssetData = VideoAssetData()

    /** Captions are shown on the attached video. */
    var captionsEnabled: Boolean = false

    /** The uploaded video, under the name the upload callbacks use. */
    val attachedVideoAsset: VideoAssetData get() = videoAsset

    /** The upload in flight, kept so the draft can cancel it; not carried when serialized. */
    @Transient
    var command: Command? = null

    @Transient
    private var dirtyFlow: MutableStateFlow<Boolean>? = null

    /** Whether the draft holds something worth keeping, for the screens that observe it. */
    @Suppress("PropertyName")
    val _isDirtyFlow: MutableStateFlow<Boolean>
        get() = dirtyFlow ?: (LazyValueSupplier(this, 0)() as MutableStateFlow<Boolean>).also { dirtyFlow = it }

    /** The pending file is a video; read before the pending file is cleared. */
    val hasPendingVideoAsset: Boolean
        get() = !pendingFile.isEmpty && pendingFile.isVideo

    protected val hasPendingFile: Boolean
        get() = !pendingFile.isEmpty

    protected val hasUploadedAsset: Boolean
        get() = asset.isNotEmpty()

    val hasUploadedVideoAsset: Boolean
        get() = videoAsset.isNotEmpty()

    /** The uploaded asset is an image (e.g. a thumbnail picked for the video). */
    val hasUploadedImageAsset: Boolean
        get() = hasUploadedAsset && asset.isImage

    /** A video is attached: being uploaded, uploaded, or the edited post's own. */
    val hasAnyVideo: Boolean
        get() = hasPendingVideoAsset || hasUploadedVideoAsset || existingVideo.isNotEmpty()

    protected val hasEmbeddedLink: Boolean
        get() = embeddedLink.isNotEmpty()

    /**
     * A draft is dirty when it holds an attachment of any kind, uploaded or on its way; subclasses
     * add their own content (text, choices) to this.
     */
    open fun isDirty(): Boolean =
        hasUploadedAsset || hasUploadedVideoAsset || hasEmbeddedLink || hasPendingFile || isUploadingAsset

    /** The attachment changed (e.g. a video got its thumbnail): the screens observing the draft redraw. */
    fun notifyAssetChange()
    {
        refreshDirtyState()
    }

    /** Recomputes the dirty flow after fields were changed directly. */
    fun refreshDirtyState()
    {
        _isDirtyFlow.value = isDirty()
    }

    @Transient
    private var queryToken: QueryToken? = null

    /** The mention or hashtag being typed, as the composer's tokenizer last reported it. */
    var suggestionsQuery: QueryToken
        get() = queryToken ?: QueryToken("")
        set(value) { queryToken = value }

    /**
     * Uploads [file] as the draft's attachment: it is pending until the upload ends, then
     * [onChanged] runs with the new asset set (CallbackDispatcher 2); a failure clears the
     * pending file and goes to [onError] (CallbackDispatcher 3).
     */
    fun attachAsset(handler: SubscriptionHandler?, onChanged: MNAction?, onError: MNConsumer<CommandError>?, file: LocalFileInfo)
    {
        pendingFile = file
        isUploadingAsset = true
        refreshDirtyState()
        MNCallback.safeInvoke(onChanged)
        NetworkPresenter.uploadAsset(handler, file,
            CallbackDispatcher(this, onChanged, 2),
            CallbackDispatcher(this, onError, 3))
    }

    /** The file picked to attach, under the name the pickers use: the same as [pendingFile]. */
    var pendingAsset: FileInfo
        get() = pendingFile
        set(value) { pendingFile = value }

    /**
     * Attaches [pendingAsset]. A file on the device is uploaded: CallbackDispatcher 2 sets the
     * asset, then [onUploaded] runs; a failure clears the pending file and is shown
     * (CallbackDispatcher 3). A file that stays on another server (a picked GIF) is not uploaded:
     * its address goes with the draft as its link, which the server fetches. [onProgress] hears
     * 0 when an upload starts and 100 once the attachment is in place.
     */
    fun uploadAsset(handler: SubscriptionHandler?, onUploaded: MNAction?, onProgress: MNConsumer<Any?>?)
    {
        val done = MNAction {
            onProgress?.accept(100)
            MNCallback.safeInvoke(onUploaded)
        }
        when (val file = pendingFile)
        {
            is LocalFileInfo -> {
                isUploadingAsset = true
                refreshDirtyState()
                onProgress?.accept(0)
                NetworkPresenter.uploadAsset(handler, file,
                    CallbackDispatcher(this, done, 2),
                    CallbackDispatcher(this, MNConsumer<CommandError> { error -> ToastUtil.showError(error) }, 3))
            }
            is ExternalFileInfo -> {
                pendingFile = FileInfo.empty
                embeddedLink = EmbeddedLinkData().apply { url = file.url }
                refreshDirtyState()
                done.run()
            }
            else -> Timber.w("No file picked to attach to the draft")
        }
    }

    /** The text was edited (with mention anchors); the dirty state follows. */
    abstract fun updateContent(text: String)

    /** The asset the last upload gave (the image or file, or the video's asset fields). */
    fun newAsset(): AssetData = if (hasUploadedVideoAsset) videoAsset else asset

    /**
     * The attachment the draft would post: the uploaded video first, then the uploaded image or
     * file, else nothing (a link is shown as a link preview, not as an attachment).
     */
    open fun toAttachment(): BaseAttachment = when
    {
        hasUploadedVideoAsset -> VideoAttachment().also { video ->
            video.videoId = videoAsset.id
            video.videoUrl = videoAsset.assetUrl
            if (videoAsset.thumbnailUrl.isNotBlank())
            {
                video.thumbnail = ImageAttachment.create(videoAsset.thumbnailUrl)
            }
        }
        hasUploadedAsset && asset.isImage -> ImageAttachment.create(asset)
        hasUploadedAsset -> FileAttachment.create(asset)
        else -> EmptyAttachment()
    }
}
