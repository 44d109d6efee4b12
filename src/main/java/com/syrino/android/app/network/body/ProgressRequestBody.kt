package com.syrino.android.app.network.body

import android.os.Handler
import android.os.Looper
import com.syrino.android.app.callbacks.MNConsumer
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer

/**
 * Wraps an upload body and reports to [progressConsumer], on the main thread, the percentage
 * (0..100) of its bytes written so far. A percentage is reported once, when it is reached.
 */
class ProgressRequestBody(
    private val delegate: RequestBody,
    @JvmField val progressConsumer: MNConsumer<Int>,
) : RequestBody() {

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun contentType(): MediaType? = delegate.contentType()

    override fun contentLength(): Long = delegate.contentLength()

    override fun writeTo(sink: BufferedSink) {
        val countingSink = CountingSink(sink)
        val buffered = countingSink.buffer()
        delegate.writeTo(buffered)
        buffered.flush()
    }

    /** Counts the bytes going through; once [active] is false it stops reporting. */
    inner class CountingSink(delegate: Sink) : ForwardingSink(delegate) {
        @Volatile
        @JvmField
        var active: Boolean = true

        private var written = 0L
        private var lastPercent = -1

        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)
            written += byteCount
            val total = contentLength()
            if (!active || total <= 0) return
            val percent = ((written * 100) / total).toInt().coerceIn(0, 100)
            if (percent != lastPercent) {
                lastPercent = percent
                mainHandler.post { if (active) progressConsumer.accept(percent) }
            }
        }
    }
}
