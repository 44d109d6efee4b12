// Stand-in for the Datadog Android SDK v1 (com.datadog.android), which no reachable registry serves.
// Only what the project calls; there is no monitoring service behind it, events are logged.
package com.datadog.android.rum.resource

import java.io.InputStream

/**
 * A stream whose reading is reported as a resource. The project's trackers
 * (rum/resource/tracking) count [size] and read the times, all System.nanoTime():
 * [f] when the stream was opened, [g] when the first byte came, [h] when the last read ended.
 */
class RumResourceInputStream(val delegate: InputStream, val url: String) : InputStream() {
    val key: String = url
    var size: Long = 0L
    val f: Long = System.nanoTime()
    var g: Long = 0L
    var h: Long = 0L

    private fun reading() {
        if (g == 0L) g = System.nanoTime()
    }

    override fun read(): Int {
        reading()
        val read = delegate.read()
        if (read >= 0) size++
        h = System.nanoTime()
        return read
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        reading()
        val read = delegate.read(b, off, len)
        if (read >= 0) size += read
        h = System.nanoTime()
        return read
    }

    override fun available(): Int = delegate.available()

    override fun markSupported(): Boolean = delegate.markSupported()

    override fun reset() = delegate.reset()

    override fun close() = delegate.close()
}
