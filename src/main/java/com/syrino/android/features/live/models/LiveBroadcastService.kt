package com.syrino.android.features.live.models

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.data.json.ListData
import app.boot.ResultForwarder
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.live.data.LiveUsageData
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import java.util.concurrent.TimeUnit

/**
 * The live-broadcast calls of the app's server: setting up a broadcast's meeting, taking it live
 * and listing its speakers. Sent through [CommandExecutor] like every other call.
 */
interface LiveBroadcastService
{
    /** What the server answers when it sets up the meeting of a broadcast for this member. */
    class MeetingConfigData
    {
        @SerializedName("meeting_name") var meetingName: String = ""
        @SerializedName("meeting_id") var meetingId: String = ""
        /** The attendee the server created, as JSON, handed to the meeting SDK unchanged. */
        @SerializedName("attendee_info") var attendeeInfo: String = ""
        @SerializedName("attendee_name") var attendeeName: String = ""
        @SerializedName("attendee_id") var attendeeId: Long = -1
    }

    @POST("live_spaces/{id}/configure")
    fun configure(@Header("Authorization") auth: String?, @Path("id") liveSpaceId: Long, @Query("title") title: String): Call<MeetingConfigData>

    @POST("live_spaces/{id}/go_live")
    fun goLive(@Header("Authorization") auth: String?, @Path("id") liveSpaceId: Long): Call<LiveSpaceData>

    @GET("live_spaces/{id}/speakers")
    fun getSpeakers(@Header("Authorization") auth: String?, @Path("id") liveSpaceId: Long): Call<List<LiveAttendeeData>>

    /** The broadcast's viewers whose name matches [query], one page at a time. */
    @GET("live_spaces/{id}/attendees")
    fun getAttendees(
        @Header("Authorization") auth: String?,
        @Path("id") liveSpaceId: Long,
        @Query("q") query: String,
        @Query("page") page: Int,
    ): Call<List<LiveAttendeeData>>

    /** Invites the attendees [attendeeIds] on stage. */
    @POST("live_spaces/{id}/invites")
    fun inviteSpeakers(
        @Header("Authorization") auth: String?,
        @Path("id") liveSpaceId: Long,
        @Query("attendee_ids[]") attendeeIds: List<Long>,
    ): Call<Void>

    /** The spaces of network [networkId] that are live now. */
    @GET("networks/{id}/live_spaces")
    fun getLiveSpaces(@Header("Authorization") auth: String?, @Path("id") networkId: Long): Call<ListData<LiveSpaceData>>

    /** The network's livestream notification usage. */
    @GET("networks/{id}/live_spaces/usage")
    fun getUsage(@Header("Authorization") auth: String?, @Path("id") networkId: Long): Call<LiveUsageData>

    companion object
    {
        /** Fetches the current network's livestream usage for the set-up screen. */
        fun fetchUsage(
            handler: SubscriptionHandler?,
            onSuccess: MNConsumer<LiveUsageData>,
            onError: MNConsumer<CommandError>,
        )
        {
            val networkId = Network.current().id
            CommandExecutor.execute(handler,
                Command("Get Live Usage") { instance.getUsage(auth(), networkId) },
                onSuccess,
                onError)
        }

        /** Fetches the current network's live spaces; [onSuccess] gets them as a list of [com.syrino.android.app.models.spaces.api.LiveSpace] (ResultForwarder 14). */
        fun fetchLiveSpaces(handler: SubscriptionHandler?, onSuccess: MNConsumer<Any?>, onError: MNConsumer<CommandError>)
        {
            val networkId = Network.current().id
            CommandExecutor.execute(handler,
                Command("Get Live Spaces") { instance.getLiveSpaces(auth(), networkId) },
                ResultForwarder(14, onSuccess),
                onError)
        }

        @Volatile
        private var cached: Pair<String, LiveBroadcastService>? = null

        /** The service for the server that [CommandExecutor] talks to now. */
        val instance: LiveBroadcastService
            get()
            {
                val base = CommandExecutor.serverUrl?.takeIf { it.isNotBlank() }
                    ?: throw IllegalStateException("No server URL set")
                cached?.let { (url, service) -> if (url == base) return service }
                val service = Retrofit.Builder()
                    .baseUrl(if (base.endsWith("/")) base else "$base/")
                    .client(OkHttpClient.Builder()
                                .connectTimeout(20, TimeUnit.SECONDS)
                                .readTimeout(30, TimeUnit.SECONDS)
                                .build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(LiveBroadcastService::class.java)
                cached = base to service
                return service
            }

        /** The Authorization header of the signed-in user. */
        fun auth(): String? = CommandExecutor.bearer(CommandExecutor.authTokenSupplier?.invoke())
    }
}
