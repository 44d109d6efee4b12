package com.syrino.android.data.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.RestrictedAccessVideoData
import com.syrino.android.data.json.VideoAssetData
import com.syrino.android.features.media.attachments.video.VideoAttachment
import timber.log.Timber
import java.io.Serializable

/**
 * A video the app can play: a plain [url], or an asset of the video host ([externalAssetId])
 * whose playable URL must first be fetched (signed, for members only, or from the asset's
 * renditions). The load answers land in the companion's handlers, which fill in [url] or
 * [loadError] and then run the caller's continuation.
 */
class VideoSource private constructor(
    url: String,
    val thumbnailUrl: String,
    val externalAssetId: Long,
    val postId: Long,
    val spaceId: Long,
    val isCaptionsEnabled: Boolean,
) : Serializable
{
    /** The URL to play; blank until a host asset is resolved. */
    var url: String = url
        private set

    /** When a signed URL stops working (ISO 8601), blank for URLs that do not expire. */
    var expiresAt: String = ""
        private set

    /** Why the last load failed, null when it did not. */
    var loadError: CommandError? = null
        private set

    /** Where the next playback starts (ms), e.g. where a full-screen player left off. */
    var cuePosition: Long = 0
        private set

    /** Makes the next playback start at [positionMs] (ms, 0 or more). */
    fun setCueTo(positionMs: Long)
    {
        cuePosition = positionMs.coerceAtLeast(0)
    }

    val hasExternalAsset: Boolean get() = externalAssetId >= 0

    /** Whether [url] can be played as it is. */
    val isResolved: Boolean get() = url.isNotBlank()

    override fun toString(): String = "VideoSource(asset=$externalAssetId, post=$postId, url=$url)"

    companion object
    {
        /** The video of a space's or plan's header. */
        @JvmStatic
        fun createFromHeader(header: HeaderVideoData): VideoSource =
            VideoSource(header.url, header.thumbnailUrl, header.externalAssetId, -1, -1, false)

        /** The video attached to a post. */
        @JvmStatic
        fun createFromVideoAttachment(attachment: VideoAttachment): VideoSource =
            VideoSource(attachment.videoUrl, attachment.thumbnail.imageUrl, attachment.videoId, attachment.postId,
                attachment.spaceId, attachment.isCaptionsEnabled)

        /** A signed URL for a members-only video arrived: it becomes the source's URL. */
        @JvmStatic
        fun onRestrictedAccessVideoLoaded(source: VideoSource, onDone: MNAction?, data: RestrictedAccessVideoData)
        {
            source.url = data.url
            source.expiresAt = data.expiresAt
            source.loadError = null
            onDone?.run()
        }

        /**
         * The renditions of the source's asset arrived: the first one done transcoding becomes
         * the source's URL. None done leaves the source unresolved.
         */
        @JvmStatic
        fun onVideoListLoaded(source: VideoSource, onDone: MNAction?, data: ListData<*>)
        {
            val asset = data.items.filterIsInstance<VideoAssetData>().firstOrNull { it.isComplete && it.assetUrl.isNotBlank() }
            if (asset != null) {
                source.url = asset.assetUrl
                source.loadError = null
            } else {
                Timber.w("No playable rendition for %s", source)
            }
            onDone?.run()
        }

        /** Fetching the source's URL failed; [onDone] still runs so the caller can show it. */
        @JvmStatic
        fun onVideoRequestFailed(source: VideoSource, onDone: MNAction?, error: CommandError)
        {
            Timber.w("Video request failed for %s: %s", source, error)
            source.loadError = error
            onDone?.run()
        }

        /** Loading failed: the error is kept on the source and handed to [onError]. */
        @JvmStatic
        fun onLoadFailed(source: VideoSource, onError: MNConsumer<Any?>?, error: CommandError)
        {
            Timber.w("Video load failed for %s: %s", source, error)
            source.loadError = error
            onError?.accept(error)
        }
    }
}
