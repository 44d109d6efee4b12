package com.syrino.android.features.feed.components

import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.media.video.screens.VideoDialog
import timber.log.Timber

/**
 * Plays the video full screen, as a card's detail view does. A video of the host whose URL has
 * not been resolved yet can't play; that is logged and nothing opens.
 */
fun VideoSource.playDetailMode() {
    if (!isResolved) {
        Timber.w("No playable URL yet for %s", this)
        return
    }
    VideoDialog.create(this).show()
}

/** Plays a header's video full screen. */
fun HeaderVideoData.playDetailMode() = VideoSource.createFromHeader(this).playDetailMode()
