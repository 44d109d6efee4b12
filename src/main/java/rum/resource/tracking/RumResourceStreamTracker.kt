/*
 * Works with ReadBufferTracker on the same RumResourceInputStream: both add to size and set h on
 * each read, and the closing action turns f, g and h into timing values and then stops the
 * resource with the accumulated size.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package rum.resource.tracking

import com.datadog.android.rum.GlobalRum
import com.datadog.android.rum.RumResourceKind
import com.datadog.android.rum.internal.domain.event.ResourceTiming
import com.datadog.android.rum.internal.monitor.AdvancedRumMonitor
import com.datadog.android.rum.resource.RumResourceInputStream

import java.io.InputStream

// Action 0 closes the stream and reports the resource; any other action reads a single byte.
class RumResourceStreamTracker(
    private val resource: RumResourceInputStream,
    private val action: Int
) : (InputStream) -> Any {
    override operator fun invoke(
        receiver: InputStream
    ): Any {
        return when (action) {
            0 -> {
                receiver.close()

                val monitor = GlobalRum.get()
                // Timing is sent only when the global monitor is an AdvancedRumMonitor;
                // stopResource is still called on any monitor.
                val rumMonitor = monitor as? AdvancedRumMonitor

                // For example, f=100, g=150 and h=400 give downloadStart 50 and downloadDuration
                // 250.
                rumMonitor?.addResourceTiming(resource.key,
                    ResourceTiming(
                        downloadStart = resource.g - resource.f,
                        downloadDuration = resource.h - resource.g)
                )

                monitor.stopResource(
                    resource.key,
                    null,
                    resource.size,
                    RumResourceKind.OTHER,
                    emptyMap()
                )
                // Unit is returned here and the read value otherwise, which is why the return type
                // is Any.
                Unit
            }
            else -> {
                val read = receiver.read()
                if (read >= 0) resource.size = resource.size + 1L
                resource.h = System.nanoTime()
                read
            }
        }
    }
}
