package app.imagedecode

import okio.Buffer
import okio.ForwardingSource
import okio.Source

/**
 * A source that remembers the exception a read threw. BitmapFactory swallows stream errors and
 * only returns null, so the decoder reads [exception] afterwards to rethrow the real cause.
 */
class ExceptionCapturingSource(delegate: Source) : ForwardingSource(delegate) {

    var exception: Exception? = null
        private set

    override fun read(sink: Buffer, byteCount: Long): Long {
        try {
            return super.read(sink, byteCount)
        } catch (e: Exception) {
            exception = e
            throw e
        }
    }
}
