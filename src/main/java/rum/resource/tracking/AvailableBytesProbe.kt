/*
 * Returns the stream's available() count, its estimate of bytes readable without blocking.
 */
package rum.resource.tracking

import java.io.InputStream

object AvailableBytesProbe : (InputStream) -> Int {

    override operator fun invoke(receiver: InputStream) = receiver.available()
}
