/*
 * Returns whether the given stream supports mark and reset, through markSupported().
 */
package rum.resource.tracking

import java.io.InputStream

object MarkSupportedProbe : (InputStream) -> Boolean {

    override operator fun invoke(
        receiver: InputStream
    ) = receiver.markSupported()
}
