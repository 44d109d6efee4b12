package com.syrino.android.contexts

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.syrino.android.data.models.VideoSource

/**
 * The activity that plays a video over the main one. It is started with the [VideoSource] to play
 * and, optionally, the id of the result its caller waits for ([resultId]): when the video is
 * closed, its playback status goes back under that id (else in the activity result).
 */
open class MediaActivity : BasePipActivity()
{
    /** The video being played; its cue point follows the player when the video is closed. */
    var videoSource: VideoSource? = null

    /** The id of the result the caller waits for; null when the caller reads the activity result. */
    val resultId: String?
        get() = intent?.getStringExtra(EXTRA_RESULT_ID)

    /** True once the activity began to finish, so a second close does nothing. */
    var isClosing: Boolean = false
        private set

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        videoSource = savedVideoSource(savedInstanceState?.let { Intent().putExtras(it) } ?: intent)
            ?: savedVideoSource(intent)
    }

    /**
     * The image button shown over the media, if any (the video player here adds none); while
     * [shouldRemoveImageButton] is set a dialog covers the screen, and the resume work waits
     * until it is dismissed (DismissDispatcher 3 removes the button, resumes, clears the flag).
     */
    var imageButton: View? = null
    var shouldRemoveImageButton: Boolean = false

    override fun onResume()
    {
        super.onResume()
        if (!shouldRemoveImageButton) onResumeImplementation()
    }

    /** The screen is in front: the app counts as in the foreground (the video's close reads it). */
    open fun onResumeImplementation()
    {
        MBApplication.setForeground(true)
    }

    fun removeImageButton()
    {
        imageButton?.let { (it.parent as? ViewGroup)?.removeView(it) }
        imageButton = null
    }

    override fun onSaveInstanceState(outState: Bundle)
    {
        super.onSaveInstanceState(outState)
        videoSource?.let { outState.putSerializable(EXTRA_VIDEO_SOURCE, it) }
    }

    override fun finish()
    {
        isClosing = true
        super.finish()
    }

    private fun savedVideoSource(from: Intent?): VideoSource? = when
    {
        from == null -> null
        Build.VERSION.SDK_INT >= 33 -> from.getSerializableExtra(EXTRA_VIDEO_SOURCE, VideoSource::class.java)
        else -> @Suppress("DEPRECATION") (from.getSerializableExtra(EXTRA_VIDEO_SOURCE) as? VideoSource)
    }

    companion object
    {
        const val EXTRA_VIDEO_SOURCE = "Key::video_source"
        const val EXTRA_RESULT_ID = "Key::result_id"

        /** The intent that plays [source]; the status goes back under [resultId] when one is given. */
        @JvmStatic
        @JvmOverloads
        fun createIntent(context: Context, source: VideoSource, resultId: String? = null): Intent =
            Intent(context, MediaActivity::class.java)
                .putExtra(EXTRA_VIDEO_SOURCE, source)
                .apply { if (resultId != null) putExtra(EXTRA_RESULT_ID, resultId) }
    }
}
