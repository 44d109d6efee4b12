/*
 * Reads into a fixed slice of a buffer and records the read on the tracked resource; for example,
 * a read of 512 bytes adds 512 to size.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package rum.resource.tracking

import com.datadog.android.rum.resource.RumResourceInputStream

import java.io.InputStream

class ReadBufferTracker(
    private val buffer: ByteArray,
    private val offset: Int,
    private val length: Int,
    private val resource: RumResourceInputStream
) : (InputStream) -> Int {
    override operator fun invoke(receiver: InputStream) = receiver
        .read(buffer, offset, length)
        .also { readSize ->
            if (readSize >= 0) resource.size += readSize
            // At end of stream read returns -1, which leaves size unchanged, yet h is still set on
            // every call.
            resource.h = System.nanoTime()
        }

}
