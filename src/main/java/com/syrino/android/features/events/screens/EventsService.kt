/*
 * Declares a Retrofit form-post call that sends a message to the members who gave chosen RSVP
 * answers to an event occurrence. It builds the service lazily against the server URL held by
 * CommandExecutor. The service is cached with the URL it was built for and rebuilt when that URL
 * changes.
 */
package com.syrino.android.features.events.screens

import com.syrino.android.app.network.CommandExecutor
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import java.util.concurrent.TimeUnit

/** The event calls the screens of this package make beyond those of NetworkPresenter. */
interface EventsService
{
    /** Messages the members who answered one of [responses] to occurrence [instanceIndex]. */
    @FormUrlEncoded
    @POST("events/{id}/messages")
    fun messageAttendees(
        @Header("Authorization") auth: String?,
        @Path("id") eventId: Long,
        @Field("instance_index") instanceIndex: String?,
        @Field("rsvp_responses[]") responses: List<String>,
        @Field("message") message: String,
    ): Call<Void>

    companion object
    {
        @Volatile
        private var cached: Pair<String, EventsService>? = null

        val instance: EventsService
            get()
            {
                // Throws when no server URL is set or the URL is blank.
                val base = CommandExecutor.serverUrl?.takeIf { it.isNotBlank() }
                    ?: throw IllegalStateException("No server URL set")
                // Reuses the cached service only if its URL equals the current one; any other URL
                // falls through to a new build.
                cached?.let { (url, service) -> if (url == base) return service }
                // Retrofit requires a base URL ending in a slash, so one is appended when it is
                // missing.
                return Retrofit.Builder()
                    .baseUrl(if (base.endsWith("/")) base else "$base/")
                    .client(OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(EventsService::class.java)
                    .also { cached = base to it }
            }

        fun auth(): String? = CommandExecutor.bearer(CommandExecutor.authTokenSupplier?.invoke())
    }
}
