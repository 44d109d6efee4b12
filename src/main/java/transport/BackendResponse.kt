package transport

import java.net.URL

/**
 * The transport backend's answer to a [BackendRequest]: the HTTP [code], the address to send the
 * upload to instead ([redirectUrl], null unless redirected) and how long to wait before the next one.
 */
class BackendResponse(
    @JvmField val code: Int,
    @JvmField val redirectUrl: URL?,
    @JvmField val nextRequestMillis: Long,
)
