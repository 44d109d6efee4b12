package com.syrino.android.features.media.video

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import app.callbacks2.UiActionRunner
import com.syrino.android.data.models.VideoSource
import timber.log.Timber

/**
 * Plays videos (a post's header video, an attached video) in a video player app: the source's
 * stream is handed to the system as a video to view.
 */
object VideoManager
{
    private const val VIDEO_MIME_TYPE = "video/*"

    /** Where [source] plays: its stream URL; null while the source is not resolved yet. */
    @JvmStatic
    fun resolveLaunchTarget(source: VideoSource): Uri? =
        source.url.takeIf { source.isResolved }?.let(Uri::parse)

    /** The intent that plays [target]; one with no data when there is nothing to play. */
    @JvmStatic
    fun createLaunchIntent(source: VideoSource, target: Uri?): Intent =
        Intent(Intent.ACTION_VIEW).apply {
            if (target != null) setDataAndType(target, VIDEO_MIME_TYPE)
            putExtra(Intent.EXTRA_TITLE, "post ${source.postId}")
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

    /** Plays [source]; does nothing (but log) for a source that is not resolved. */
    @JvmStatic
    fun launch(context: Context, source: VideoSource)
    {
        if (resolveLaunchTarget(source) == null)
        {
            Timber.w("VideoManager: $source has no stream to play yet")
            return
        }
        // The first commit's UiActionRunner 13 starts the player (from the app's context).
        UiActionRunner(source, 13).run()
    }

    /** Plays [source] from the screen [fragment]; nothing happens once the screen is gone. */
    @JvmStatic
    fun launch(fragment: Fragment, source: VideoSource)
    {
        val context = fragment.context ?: return
        launch(context, source)
    }
}
