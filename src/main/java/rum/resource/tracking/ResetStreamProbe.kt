/*
 * Calls reset() on the given stream, returning it to its last mark.
 */
package rum.resource.tracking

import java.io.InputStream

object ResetStreamProbe : (InputStream) -> Unit {

    override operator fun invoke(
        receiver: InputStream
    ) = receiver.reset()
}
