// Stand-in for the Amazon Chime SDK (com.amazonaws.services.chime.sdk.meetings), which no reachable
// registry serves. Only what the project calls; no meeting, camera or video work is done.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video.backgroundfilter.backgroundblur

import android.content.Context
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoSink
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.DefaultEglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.utils.logger.ConsoleLogger

/** How strongly the background is blurred. */
class BackgroundBlurConfiguration(val blurStrength: Float)

/** Takes frames as a sink, blurs their background and passes them to its own sinks. */
class BackgroundBlurVideoFrameProcessor(
    val logger: ConsoleLogger,
    val eglCoreFactory: DefaultEglCoreFactory,
    val context: Context,
    val configuration: BackgroundBlurConfiguration,
) : VideoSink {
    private val sinks = LinkedHashSet<VideoSink>()

    fun addVideoSink(sink: VideoSink) {
        sinks.add(sink)
    }

    fun release() {
        sinks.clear()
    }
}
