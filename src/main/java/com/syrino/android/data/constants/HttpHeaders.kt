/*
 * Collects HTTP header names as const strings inside a source-retained annotation, so each use
 * inlines the literal. Most are standard header names, and the X- prefixed ones are custom
 * headers.
 */
package com.syrino.android.data.constants

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class HttpHeaders {
    companion object {
        /**
         * NONE is kept apart from the real header names listed below it.
         */
        const val NONE = ""

        const val ATLASSIAN_TOKEN = "X-Atlassian-Token"
        const val ACCEPT = "Accept"
        const val ACCEPT_LANGUAGE = "Accept-Language"
        const val AUTHORIZATION = "Authorization"
        const val CONTENT_ENCODING = "Content-Encoding"
        const val CONTENT_LENGTH = "Content-Length"
        const val CONTENT_TYPE = "Content-Type"
        const val GEO_POSITION = "Geo-Position"
        const val USER_AGENT = "User-Agent"
        const val X_MIGHTY_ACCEPT_LANG = "X-Mighty-Accept-Language"
        const val REFERER = "Referer"
        const val CONTEXT_SPACE_ID = "X-Context-Space-ID"

        const val PUSHER_SOCKET_ID = "X-Pusher-Socket-ID"
    }
}
