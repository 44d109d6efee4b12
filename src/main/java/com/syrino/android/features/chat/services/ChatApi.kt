package com.syrino.android.features.chat.services

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.chat.ChatMessageData
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query
import java.util.concurrent.TimeUnit

/** The chat calls of the app's server that the chat services make. */
interface ChatApi
{
    /** A suggested first message for a conversation that has none yet. */
    class ConversationStarterData
    {
        @SerializedName("text") var text: String = ""
    }

    /** One page of the messages of [conversationId], newest first, before [beforeId] when given. */
    @GET("conversations/{id}/messages")
    fun getMessages(
        @Header("Authorization") auth: String?,
        @Path("id") conversationId: Long,
        @Query("before_id") beforeId: Long?,
        @Query("per_page") perPage: Int,
    ): Call<ListData<ChatMessageData>>

    @GET("conversations/{id}/conversation_starter")
    fun getConversationStarter(
        @Header("Authorization") auth: String?,
        @Path("id") conversationId: Long,
    ): Call<ConversationStarterData>

    companion object
    {
        @Volatile
        private var cached: Pair<String, ChatApi>? = null

        val instance: ChatApi
            get()
            {
                val base = CommandExecutor.serverUrl?.takeIf { it.isNotBlank() }
                    ?: throw IllegalStateException("No server URL set")
                cached?.let { (url, api) -> if (url == base) return api }
                return Retrofit.Builder()
                    .baseUrl(if (base.endsWith("/")) base else "$base/")
                    .client(OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ChatApi::class.java)
                    .also { cached = base to it }
            }

        fun auth(): String? = CommandExecutor.bearer(CommandExecutor.authTokenSupplier?.invoke())
    }
}
