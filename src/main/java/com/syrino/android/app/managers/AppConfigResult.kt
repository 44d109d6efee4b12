package com.syrino.android.app.managers

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.ErrorCode

/**
 * Outcome of fetching the [AppConfig]. An error code of 0 means success; 2 means the server could
 * not be reached, 10 that this version of the app must be upgraded, 1 any other failure.
 */
class AppConfigResult private constructor(
    val errorCode: Int,
    /** CommandError.NONE on success, so it is never null. */
    val originalError: CommandError,
) {

    val isSuccess: Boolean
        get() = errorCode == 0

    companion object {

        @JvmStatic
        fun success(): AppConfigResult = AppConfigResult(0, CommandError.NONE)

        @JvmStatic
        fun failure(error: CommandError): AppConfigResult =
            when {
                error.isCode(ErrorCode.NETWORK_ERROR) -> AppConfigResult(2, error)
                error.isCode(ErrorCode.UPGRADE_REQUIRED) || error.isStatus(HTTP_UPGRADE_REQUIRED) -> AppConfigResult(10, error)
                else -> AppConfigResult(1, error)
            }

        private const val HTTP_UPGRADE_REQUIRED = 426
    }
}
