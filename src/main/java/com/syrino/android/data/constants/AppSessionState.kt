package com.syrino.android.data.constants

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

/**
 * The states AppSession moves through; at runtime these are plain ints.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(
    value = [
        AppSessionState.UNINITIALIZED,
        AppSessionState.NEEDS_SESSION,
        AppSessionState.NO_PRIMARY_NETWORK,
        AppSessionState.NO_USER_TOKEN,
        AppSessionState.READY,
    ]
)
annotation class AppSessionState
{
    companion object
    {
        const val UNINITIALIZED = 0

        // A user token exists for the current network, the session is not yet started
        const val NEEDS_SESSION = 1

        const val NO_PRIMARY_NETWORK = 10
        const val NO_USER_TOKEN = 11

        const val READY = 100

        /**
         * Name of the state for logs; an unknown value shows as its number.
         */
        fun getDisplayString(@AppSessionState state: Int): String
        {
            return when (state)
            {
                UNINITIALIZED -> "Uninitialized"
                NEEDS_SESSION -> "Needs Session"
                NO_PRIMARY_NETWORK -> "No Primary Network"
                NO_USER_TOKEN -> "No User Token"
                READY -> "Ready"
                else -> "Unknown ($state)"
            }
        }
    }
}
