/*
 * Integer session error codes with an IntDef annotation, so lint flags any Int passed where an
 * @AppSessionError value is expected unless it is one of the listed constants. The codes group by
 * range: 0 to 3 are general outcomes, 10 to 40 invalid requests, 100 to 143 login problems, and
 * 200 to 400 authorization failures.
 */
package com.syrino.android.data.constants

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

/**
 * SOURCE retention keeps the annotation for compile-time checks only; at runtime the values travel
 * as plain Ints.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(
    value = [
        AppSessionError.NONE,
        AppSessionError.GENERAL_FAILURE,
        AppSessionError.UNEXPECTED_RESULT,
        AppSessionError.CANCELLED,

        // Invalid request errors
        AppSessionError.INVALID_STATE,
        AppSessionError.INVALID_PRECONDITION,
        AppSessionError.INVALID_ARGUMENT,
        AppSessionError.INVALID_SESSION,

        // Login errors
        AppSessionError.EXTERNAL_AUTH_FAILURE,
        AppSessionError.ACCOUNT_ALREADY_EXISTS,
        AppSessionError.ACCOUNT_NOT_VERIFIED,
        AppSessionError.ACCOUNT_NOT_FOUND,
        AppSessionError.ACCOUNT_MUST_EXIST,
        AppSessionError.ACCOUNT_WITHOUT_PASSWORD,
        AppSessionError.ACCOUNT_PASSWORD_REQUIRED,
        AppSessionError.ACCOUNT_PASSWORD_WRONG,
        AppSessionError.ACCOUNT_PASSWORD_WARNING,

        // Authorization failures
        AppSessionError.NETWORK_NOT_FOUND,
        AppSessionError.AUTHORIZATION_TERMINATED,
        AppSessionError.USER_NOT_FOUND,
        AppSessionError.MFA_REQUIRED,
        AppSessionError.PAYMENT_REQUIRED,
    ]
)
annotation class AppSessionError
{
    companion object
    {
        // A new code must be added both here and to the IntDef list, or lint rejects it where the
        // annotation is used.
        const val NONE = 0
        const val GENERAL_FAILURE = 1
        const val UNEXPECTED_RESULT = 2
        const val CANCELLED = 3

        // Invalid request errors
        const val INVALID_STATE = 10
        const val INVALID_PRECONDITION = 20
        const val INVALID_ARGUMENT = 30
        const val INVALID_SESSION = 40

        // Login errors
        const val EXTERNAL_AUTH_FAILURE = 100
        const val ACCOUNT_ALREADY_EXISTS = 110
        const val ACCOUNT_NOT_VERIFIED = 120
        const val ACCOUNT_NOT_FOUND = 130
        // Related login codes share a tens digit, such as 130 and 131 for the two account
        // existence cases, or 140 to 143 for the password cases.
        const val ACCOUNT_MUST_EXIST = 131
        const val ACCOUNT_WITHOUT_PASSWORD = 140
        const val ACCOUNT_PASSWORD_REQUIRED = 141
        const val ACCOUNT_PASSWORD_WRONG = 142
        const val ACCOUNT_PASSWORD_WARNING = 143

        // Authorization failures
        const val AUTHORIZATION_TERMINATED = 200
        const val NETWORK_NOT_FOUND = 300
        const val USER_NOT_FOUND = 301
        const val MFA_REQUIRED = 302
        const val PAYMENT_REQUIRED = 400
    }
}
