package app.dispatch6

import com.syrino.android.app.managers.Config
import com.syrino.android.app.network.CommandExecutor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor that simulates maintenance mode responses on debug builds only
 */
class MaintenanceInterceptor : Interceptor {
    /**
     * The real request always goes out; only the returned status is rewritten.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        // Intercept maintenance if in debug builds
        return if (Config.isDebug && CommandExecutor.isMaintenanceModeEnabled()) {
            // Keeps the real headers and body but reports 503, so callers take their maintenance
            // path.
            response.newBuilder()
                .code(503)
                .build()
        } else {
            response
        }
    }
}
