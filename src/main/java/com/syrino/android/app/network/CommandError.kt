package com.syrino.android.app.network

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.R
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syrino.android.data.constants.ErrorCode
import retrofit2.Response
import timber.log.Timber

/**
 * A failed command: the HTTP [status] of the server's answer (-1 when there was no answer), the
 * app's [code] for it and a message that can be shown to the user.
 */
class CommandError @JvmOverloads constructor(
    @JvmField val status: Int = -1,
    @JvmField val code: ErrorCode = ErrorCode.UNKNOWN,
    message: String? = null,
    /** False when the failure happened before any request was sent (e.g. on the device). */
    @JvmField val fromServer: Boolean = status > 0,
    cause: Throwable? = null,
) : Exception(message, cause) {

    /** A failure outside the network layer, kept as the cause. */
    constructor(throwable: Throwable) : this(-1, ErrorCode.UNKNOWN, throwable.message, false, throwable)

    constructor(status: Int, message: String?, fromServer: Boolean) :
        this(status, ErrorCode.UNKNOWN, message, fromServer)

    /** The text shown to the user for this error: its own message, else the generic one. */
    val displayMessage: MNString
        get() = message?.takeIf { it.isNotBlank() }?.let { MNString.fromString(it) }
            ?: MNString.fromStringRes(R.string.error_generic)

    fun isStatus(status: Int): Boolean = this.status == status

    fun isCode(code: ErrorCode): Boolean = this.code == code

    override fun toString(): String = "CommandError(status=$status, code=$code, message=$message)"

    companion object {
        /** Stands for "no error" where a non-null error is required. */
        @JvmField
        val NONE = CommandError(0, ErrorCode.NONE, null, false)

        /**
         * Builds the error from a failed response: the message comes from the JSON body's
         * "message" or "error" (or the first of its "errors"), else from the HTTP status line.
         */
        @JvmStatic
        fun fromResponse(code: ErrorCode, response: Response<*>?): CommandError {
            if (response == null) return CommandError(-1, code, null, false)
            return CommandError(response.code(), code, messageOf(response), true)
        }

        private fun messageOf(response: Response<*>): String? {
            val body = try {
                response.errorBody()?.string()
            } catch (e: Exception) {
                Timber.w(e, "Could not read the error body")
                null
            }
            val fromBody = body?.takeIf { it.isNotBlank() }?.let { parseMessage(it) }
            return fromBody ?: response.message().takeIf { it.isNotBlank() }
        }

        private fun parseMessage(body: String): String? = try {
            val element = JsonParser.parseString(body)
            if (element.isJsonObject) messageOf(element.asJsonObject) else null
        } catch (e: Exception) {
            null
        }

        private fun messageOf(json: JsonObject): String? {
            for (key in listOf("message", "error", "error_message")) {
                val value = json.get(key)
                if (value != null && value.isJsonPrimitive) return value.asString
            }
            val errors = json.get("errors")
            if (errors != null && errors.isJsonArray && errors.asJsonArray.size() > 0) {
                val first = errors.asJsonArray[0]
                if (first.isJsonPrimitive) return first.asString
                if (first.isJsonObject) return messageOf(first.asJsonObject)
            }
            return null
        }

        @JvmStatic
        @JvmOverloads
        fun genericError(code: ErrorCode = ErrorCode.UNKNOWN): CommandError =
            CommandError(-1, code, "Something went wrong. Please try again.", false)

        @JvmStatic
        fun genericClientError(message: String?): CommandError =
            CommandError(-1, ErrorCode.GENERIC_CLIENT_ERROR, message, false)

        @JvmStatic
        fun networkError(): CommandError =
            CommandError(-1, ErrorCode.NETWORK_ERROR, "Could not reach the server. Check your connection.", false)

        @JvmStatic
        fun retrofitError(): CommandError =
            CommandError(-1, ErrorCode.RETROFIT_ERROR, "The server's answer could not be read.", false)

        @JvmStatic
        fun badApplicationState(): CommandError =
            CommandError(-1, ErrorCode.BAD_APPLICATION_STATE, "The app is not ready for this action.", false)

        @JvmStatic
        fun canceledOperation(): CommandError =
            CommandError(-1, ErrorCode.CANCELED_OPERATION, "The operation was canceled.", false)

        @JvmStatic
        fun deepLinkFailure(): CommandError =
            CommandError(-1, ErrorCode.DEEP_LINK_FAIL, "The link could not be opened.", false)

        @JvmStatic
        fun fileSizeExceeded(): CommandError =
            CommandError(-1, ErrorCode.FILE_SIZE_EXCEEDED, "The file is too large.", false)

        @JvmStatic
        fun ssoFailure(): CommandError =
            CommandError(-1, ErrorCode.SSO_FAIL, "Single sign-on failed.", false)

        @JvmStatic
        fun internalOnboardingLaunchWithBadBundle(): CommandError =
            CommandError(-1, ErrorCode.BAD_APPLICATION_STATE, "Onboarding was started without a valid bundle.", false)
    }
}
