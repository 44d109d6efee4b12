package transport

import com.google.android.datatransport.cct.internal.BatchedLogRequest
import java.net.URL

/** One upload of batched analytics events to the transport backend at [url]. */
class BackendRequest(
    @JvmField val url: URL,
    @JvmField val logRequest: BatchedLogRequest,
    @JvmField val apiKey: String?,
) {
    /** The same upload sent to another address (a redirect). */
    fun withUrl(newUrl: URL): BackendRequest = BackendRequest(newUrl, logRequest, apiKey)
}
