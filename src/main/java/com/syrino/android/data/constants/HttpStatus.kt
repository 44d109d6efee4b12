/*
 * Collects HTTP status codes as const ints inside a source-retained annotation, grouped as success
 * codes, server errors, then client errors and extra codes. Some entries, such as 420, 449, 432,
 * 498 and 599, lie outside the common standard set and carry meanings local to this app.
 */
package com.syrino.android.data.constants

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class HttpStatus {
    companion object {
        const val OK = 200
        const val OK_NO_CONTENT = 204
        const val INTERNAL_SERVER_ERROR = 500
        const val NOT_IMPLEMENTED = 501
        const val BAD_GATEWAY = 502
        const val SERVICE_UNAVAILABLE = 503
        const val GATEWAY_TIMEOUT = 504
        const val HTTP_VERSION_UNSUPPORTED = 505
        const val CIRCULAR_REFERENCE = 506
        const val INSUFFICIENT_STORAGE = 507
        const val LOOP_DETECTED = 508
        const val NOT_EXTENDED = 510
        const val NETWORK_AUTH_REQUIRED = 511

        /**
         * ENHANCE_CALM sits in the 4xx range at 420 even though it is listed among the server
         * codes.
         */
        const val ENHANCE_CALM = 420

        const val NETWORK_TIMEOUT = 599


        const val BAD_REQUEST = 400
        const val UNAUTHORIZED = 401
        const val PAYMENT_REQUIRED = 402
        const val FORBIDDEN = 403
        const val NOT_FOUND = 404
        const val NOT_ACCEPTABLE = 406
        const val PRECONDITION_FAIL = 412
        const val UNPROCESSABLE = 422
        const val LOCKED = 423
        const val FAILED_DEPENDENCY = 424
        const val UPGRADE_REQUIRED = 426
        const val MFA_REQUIRED = 449
        const val UNVERIFIED = 432

        /**
         * Int.MIN_VALUE is far below any HTTP status, so NONE can stand for "no status" without
         * clashing with a real code.
         */
        const val NONE = Int.MIN_VALUE
        const val EXPECTATION_FAIL = 417
        const val GONE = 410

        const val TOKEN_EXPIRED = 498
    }
}
