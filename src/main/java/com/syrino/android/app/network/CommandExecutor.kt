package com.syrino.android.app.network

import android.os.Handler
import android.os.Looper
import com.google.gson.GsonBuilder
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.data.constants.HttpHeaders
import com.syrino.android.presenters.network.PostTypeAdapterFactory
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

/**
 * Sends [Command]s to the app's server and hands their answer, or a [CommandError], to the
 * caller's callbacks on the main thread. A call made for a [SubscriptionHandler] is dropped when
 * that handler's lifecycle ends.
 *
 * The server's address is a setting: the system property `syrino.server.url`, else the
 * environment variable `SYRINO_SERVER_URL`, else whatever [serverUrl] is set to at run time.
 */
object CommandExecutor {

    /** The server answered with success but no body. */
    class NoContentException : IOException("No content")

    const val SERVER_URL_PROPERTY = "syrino.server.url"
    const val SERVER_URL_ENV = "SYRINO_SERVER_URL"

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @Volatile
    private var service: CommandService? = null

    @Volatile
    private var maintenanceModeEnabled = false

    /** Base URL of the server; changing it rebuilds the service. */
    @JvmStatic
    @Volatile
    var serverUrl: String? = System.getProperty(SERVER_URL_PROPERTY) ?: System.getenv(SERVER_URL_ENV)
        set(value) {
            field = value
            service = null
        }

    /**
     * Gives the token sent as the Authorization header of calls that do not pass their own (the
     * signed-in user's token, else the app token); null sends none.
     */
    @JvmStatic
    @Volatile
    var authTokenSupplier: (() -> String?)? = null

    @JvmStatic
    val commandService: CommandService
        get() = service ?: synchronized(this) { service ?: buildService().also { service = it } }

    /** Debug switch: while on, the server's answers are reported as maintenance (HTTP 503). */
    @JvmStatic
    fun isMaintenanceModeEnabled(): Boolean = maintenanceModeEnabled

    @JvmStatic
    fun setMaintenanceModeEnabled(enabled: Boolean) {
        maintenanceModeEnabled = enabled
    }

    /** The value of an Authorization header for [token]. */
    @JvmStatic
    fun bearer(token: String?): String? = token?.takeIf { it.isNotBlank() }?.let { "Bearer $it" }

    private fun buildService(): CommandService {
        val base = serverUrl?.takeIf { it.isNotBlank() }
            ?: throw IllegalStateException("No server URL: set $SERVER_URL_PROPERTY or CommandExecutor.serverUrl")
        val client = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(headersInterceptor)
            .addInterceptor(maintenanceInterceptor)
            .build()
        return Retrofit.Builder()
            .baseUrl(if (base.endsWith("/")) base else "$base/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().registerTypeAdapterFactory(PostTypeAdapterFactory()).create()))
            .build()
            .create(CommandService::class.java)
    }

    private val headersInterceptor = Interceptor { chain ->
        val request = chain.request()
        val builder = request.newBuilder()
            .header(HttpHeaders.ACCEPT, "application/json")
            .header(HttpHeaders.ACCEPT_LANGUAGE, Locale.getDefault().toLanguageTag())
        if (request.header(HttpHeaders.AUTHORIZATION) == null) {
            bearer(authTokenSupplier?.invoke())?.let { builder.header(HttpHeaders.AUTHORIZATION, it) }
        }
        chain.proceed(builder.build())
    }

    private val maintenanceInterceptor = Interceptor { chain ->
        val response = chain.proceed(chain.request())
        if (maintenanceModeEnabled) response.newBuilder().code(503).build() else response
    }

    /**
     * Sends [command] and gives its parsed body to [onSuccess]; a success without a body is
     * reported as a bad response.
     */
    @JvmStatic
    fun <T> execute(
        handler: SubscriptionHandler?,
        command: Command,
        onSuccess: MNConsumer<T>?,
        onError: MNConsumer<CommandError>?,
    ) {
        @Suppress("UNCHECKED_CAST")
        send(handler, command, { body ->
            if (body == null) {
                handleCommandError(CommandError(-1, ErrorCode.BAD_RESPONSE, "The server sent no content.", true),
                    handler, command, onSuccess as MNConsumer<Any>?, onError)
            } else {
                MNCallback.safeInvoke(onSuccess, body as T)
            }
        }, onSuccess as MNConsumer<Any>?, onError)
    }

    /** Sends [command] whose answer carries nothing the caller needs; [onSuccess] runs on success. */
    @JvmStatic
    fun executeAction(
        handler: SubscriptionHandler?,
        command: Command,
        onSuccess: MNAction?,
        onError: MNConsumer<CommandError>?,
    ) {
        send(handler, command, { MNCallback.safeInvoke(onSuccess) },
            onSuccess?.let { action -> MNConsumer<Any> { action.run() } }, onError)
    }

    private fun send(
        handler: SubscriptionHandler?,
        command: Command,
        deliver: (Any?) -> Unit,
        onSuccess: MNConsumer<Any>?,
        onError: MNConsumer<CommandError>?,
    ) {
        val subscribe = Runnable {
            Timber.d("Sending %s", command.name)
            Observable.fromCallable<Any> {
                val response: Response<*> = command.newCall().execute()
                if (!response.isSuccessful) throw HttpException(response)
                response.body() ?: throw NoContentException()
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle<Any>(handler))
                .subscribe(
                    { body -> deliver(body) },
                    { error ->
                        if (error is NoContentException) {
                            Timber.d("Caught No Content Exception. Converting to Empty Success Response.")
                            deliver(null)
                        } else {
                            handleCommandError(translate(error), handler, command, onSuccess, onError)
                        }
                    },
                )
        }
        // Lifecycle observers may only be added on the main thread.
        if (handler == null || Looper.myLooper() == Looper.getMainLooper()) subscribe.run() else mainHandler.post(subscribe)
    }

    /** Turns a failure of a call into the app's error, by HTTP status where there is one. */
    @JvmStatic
    fun translate(error: Throwable): CommandError = when (error) {
        is CommandError -> error
        is HttpException -> {
            val response = error.response()
            val code = response?.code()
            Timber.d("Translating HTTP Error Response (HTTP %s): %s", code, response?.message())
            when (code) {
                400 -> CommandError.fromResponse(ErrorCode.GENERIC_CLIENT_ERROR, response)
                401 -> CommandError.fromResponse(ErrorCode.AUTHENTICATION_FAIL, response)
                402 -> CommandError.fromResponse(ErrorCode.PAYMENT_REQUIRED, response)
                403 -> CommandError.fromResponse(ErrorCode.ACCOUNT_REMOVED, response)
                404 -> CommandError(code, ErrorCode.GENERIC_SERVER_ERROR, "This content could not be found.", true)
                406 -> CommandError(code, ErrorCode.ACCOUNT_DISABLED, "This account has been disabled.", true)
                422 -> CommandError.fromResponse(ErrorCode.GENERIC_SERVER_ERROR, response)
                423 -> CommandError.fromResponse(ErrorCode.LOCKED_RESOURCE, response)
                426 -> CommandError.fromResponse(ErrorCode.UPGRADE_REQUIRED, response)
                449 -> CommandError.fromResponse(ErrorCode.MFA_REQUIRED, response)
                500 -> CommandError(code, ErrorCode.GENERIC_SERVER_ERROR, "The server ran into a problem.", true)
                501, 502, 503, 504, 505, 506, 507, 508, 510, 511 ->
                    CommandError(code, ErrorCode.GENERIC_SERVER_ERROR, "The server is unavailable right now.", true)
                599 -> CommandError.networkError()
                else -> CommandError.fromResponse(ErrorCode.UNKNOWN, response)
            }
        }
        is IOException -> {
            Timber.d("Caught I/O Exception: %s", error.message)
            CommandError.networkError()
        }
        is IllegalStateException -> {
            Timber.e(error, "Command could not be sent")
            CommandError(-1, ErrorCode.BAD_APPLICATION_STATE, error.message, false, error)
        }
        else -> {
            Timber.e(error, "Caught Unknown Exception")
            CommandError.retrofitError()
        }
    }

    /**
     * Final stop of a failed command: logs it and hands [commandError] to [onError]. (A command
     * whose screen was destroyed never gets here: its subscription ended with the screen.)
     */
    @JvmStatic
    fun handleCommandError(
        commandError: CommandError,
        handler: SubscriptionHandler?,
        command: Command,
        onSuccess: MNConsumer<Any>?,
        onError: MNConsumer<CommandError>?,
    ) {
        Timber.w("%s failed: %s", command.name, commandError)
        MNCallback.safeInvoke(onError, commandError)
    }
}
