/*
 * Wraps the outcome of a session step as an integer code plus the CommandError behind it, with 0
 * as the only success code. Results are built through the companion factories. Fixed-code
 * factories cover local session errors, while per-step mappers turn a failed request's HTTP status
 * into a step-specific code and fall back to 1 or 2. The same status maps differently per step, so
 * callers must use the mapper for the request that failed.
 */
package com.syrino.android.app.managers

import com.syrino.android.app.network.CommandError
import java.net.HttpURLConnection

/**
 * Outcome of an app session operation. An error code of 0 means success.
 */
class AppSessionResult {

    val errorCode: Int
    val originalError: CommandError

    /**
     * Private, so a code is paired with a specific error only inside this class; the public
     * constructor attaches CommandError.NONE.
     */
    private constructor(errorCode: Int, originalError: CommandError) {

        this.errorCode = errorCode
        this.originalError = originalError
    }

    constructor(errorCode: Int) : this(errorCode, CommandError.NONE)

    /**
     * Checks only the code, so any result with code 0 counts as success whatever error it holds.
     */
    val isSuccess: Boolean
        get() = errorCode == 0

    companion object {

        fun success(): AppSessionResult {
            return AppSessionResult(0)
        }

        /** A failed request whose status no step maps to a code of its own. */
        fun error(error: CommandError): AppSessionResult {
            return AppSessionResult(2, error)
        }

        /** The sign-in waits for the second factor: the same code as a user fetch answered 449. */
        fun mfaRequired(): AppSessionResult {
            return AppSessionResult(302)
        }

        // Session errors
        fun invalidState(): AppSessionResult {
            return AppSessionResult(10)
        }

        fun invalidPrecondition(): AppSessionResult {
            return AppSessionResult(20)
        }

        fun generalFailure(error: CommandError): AppSessionResult {
            return AppSessionResult(1, error)
        }

        fun invalidArgument(): AppSessionResult {
            return AppSessionResult(30)
        }

        fun cancelled(): AppSessionResult {
            // Code 3 still carries a canceled-operation error, so readers of originalError can see
            // why.
            return AppSessionResult(3, CommandError.canceledOperation())
        }

        fun invalidSession(): AppSessionResult {
            return AppSessionResult(40)
        }

        // MUAT errors
        fun muatFailure(error: CommandError): AppSessionResult {
            // 401, 403 and 498 yield 40, the same code invalidSession() returns, so an auth
            // failure here reads as a lost session. Any other status, for example 500, becomes the
            // general failure code 1.
            return when (error.status) {
                HttpURLConnection.HTTP_UNAUTHORIZED, HttpURLConnection.HTTP_FORBIDDEN, 498
                -> AppSessionResult(40, error)
                else -> AppSessionResult(1, error)
            }
        }

        // Network fetch errors
        fun networkFetchFailure(error: CommandError): AppSessionResult {
            // 401, 403 and 498 all map to 200, 402 to 400 and 404 to 300. Anything else falls back
            // to 2, the same code error() uses.
            return when (error.status) {
                HttpURLConnection.HTTP_UNAUTHORIZED, HttpURLConnection.HTTP_FORBIDDEN
                -> AppSessionResult(200, error)
                498
                -> AppSessionResult(200, error)
                HttpURLConnection.HTTP_PAYMENT_REQUIRED
                -> AppSessionResult(400, error)
                HttpURLConnection.HTTP_NOT_FOUND
                -> AppSessionResult(300, error)
                else -> AppSessionResult(2, error)
            }
        }

        // User fetch errors
        fun userFetchFailure(error: CommandError): AppSessionResult {
            return when (error.status) {
                HttpURLConnection.HTTP_UNAUTHORIZED, HttpURLConnection.HTTP_FORBIDDEN
                -> AppSessionResult(200, error)
                498
                -> AppSessionResult(200, error)
                HttpURLConnection.HTTP_PAYMENT_REQUIRED
                -> AppSessionResult(400, error)
                // Differs from networkFetchFailure only here: a 404 gives 301 instead of 300, and
                // 449 gives 302.
                HttpURLConnection.HTTP_NOT_FOUND
                -> AppSessionResult(301, error)
                449
                -> AppSessionResult(302, error)
                else -> AppSessionResult(2, error)
            }
        }

        // Sign in errors
        fun signInFailure(error: CommandError, hasPassword: Boolean, isExternalAuth: Boolean): AppSessionResult {
            // Branches are tried top to bottom, and the first true one wins; if none holds, the
            // code stays 2. Example: a 401 with external auth skips the first branch, matches
            // nothing later and returns 2. A 401 without external auth gives 142 with a password
            // or 141 without.
            var errorCode = 2
            when {
                error.status == HttpURLConnection.HTTP_UNAUTHORIZED && !isExternalAuth
                 -> errorCode = when(hasPassword) {
                     true -> 142
                     false -> 141
                }
                error.status == HttpURLConnection.HTTP_FORBIDDEN
                 -> errorCode = 131
                error.status == 412 && !isExternalAuth
                 -> errorCode = 140
                error.status == 417
                 -> errorCode = 130
                // A 420 is mapped only for non-external password sign-ins; otherwise it stays 2.
                error.status == 420 && hasPassword && !isExternalAuth
                 -> errorCode = 143
                error.status == 432
                 -> errorCode = 120
            }

            return AppSessionResult(errorCode, error)
        }

        // Sign up errors
        fun signUpFailure(error: CommandError, isExternalAuth: Boolean): AppSessionResult {
            var errorCode = 2
            when {
                // A 401 gives 110 for either auth kind; a 403 gives 100 only with external auth,
                // else 2.
                error.status == HttpURLConnection.HTTP_UNAUTHORIZED
                 -> errorCode = 110
                error.status == HttpURLConnection.HTTP_FORBIDDEN && isExternalAuth
                 -> errorCode = 100
            }

            return AppSessionResult(errorCode, error)
        }
    }
}
