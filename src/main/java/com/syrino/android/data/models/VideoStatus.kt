package com.syrino.android.data.models

import java.io.Serializable

/**
 * How far a video was watched: playhead in milliseconds, and whether it was watched to the end.
 */
class VideoStatus(var playhead: Long = 0, var duration: Long = 0) : Serializable
{
    var isComplete: Boolean = false
        private set

    /**
     * Marks the video as watched to the end; the playhead moves to the end when the duration is
     * known.
     */
    fun markComplete()
    {
        isComplete = true
        if (duration > 0) playhead = duration
    }
}
