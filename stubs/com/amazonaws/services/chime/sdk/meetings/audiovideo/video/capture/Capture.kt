// Stand-in for the Amazon Chime SDK (com.amazonaws.services.chime.sdk.meetings), which no reachable
// registry serves. Only what the project calls; no meeting, camera or video work is done.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture

import android.content.Context
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoSink
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.DefaultEglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.utils.logger.ConsoleLogger

/** Makes the surfaces a camera source draws into. */
class DefaultSurfaceTextureCaptureSourceFactory(
    val logger: ConsoleLogger,
    val eglCoreFactory: DefaultEglCoreFactory,
)

/** A camera source that sends its frames to the sinks added to it. */
class DefaultCameraCaptureSource(
    val context: Context,
    val logger: ConsoleLogger,
    val surfaceTextureCaptureSourceFactory: DefaultSurfaceTextureCaptureSourceFactory,
) {
    private val sinks = LinkedHashSet<VideoSink>()
    private var device: MediaDevice? = null
    private var started = false

    fun setDevice(device: MediaDevice?) {
        this.device = device
    }

    fun start() {
        started = true
    }

    fun stop() {
        started = false
    }

    fun addVideoSink(sink: VideoSink) {
        sinks.add(sink)
    }

    fun removeVideoSink(sink: VideoSink) {
        sinks.remove(sink)
    }

    fun release() {
        stop()
        sinks.clear()
    }
}
