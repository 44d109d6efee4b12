package com.syrino.android.models.utils

import android.net.Uri

object UrlUtil {

    /** Query parameter of the one-time user access token some links carry. */
    const val MUAT_PARAM = "muat"

    /** Placeholder that link templates from the server hold in place of an object id. */
    const val PLACEHOLDER_ID = "{id}"

    /** Query parameter naming one instance of a recurring event. */
    const val INSTANCE_INDEX_PARAM = "instance_index"

    @JvmStatic
    fun isHttpLink(url: String?): Boolean {
        val scheme = url?.let { Uri.parse(it.trim()).scheme } ?: return false
        return scheme.equals("http", true) || scheme.equals("https", true)
    }

    /** The url without its query string and fragment. */
    @JvmStatic
    fun stripAllQueries(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        return url.substringBefore('#').substringBefore('?')
    }

    /** The link (or path) without its MUAT parameter, so the token is not used twice. */
    @JvmStatic
    fun removeMuat(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        val uri = Uri.parse(url)
        if (uri.isOpaque || uri.getQueryParameter(MUAT_PARAM) == null) return url
        val builder = uri.buildUpon().clearQuery()
        uri.queryParameterNames.filter { it != MUAT_PARAM }.forEach { name ->
            uri.getQueryParameters(name).forEach { builder.appendQueryParameter(name, it) }
        }
        return builder.build().toString()
    }

    @JvmStatic
    fun appendInstanceIndexToUrl(url: String?, instanceIndex: Number): String {
        if (url.isNullOrEmpty()) return ""
        return Uri.parse(url).buildUpon()
            .appendQueryParameter(INSTANCE_INDEX_PARAM, instanceIndex.toString())
            .build()
            .toString()
    }

    @JvmStatic
    fun fillPlaceholderId(url: String?, id: Any): String = url?.replace(PLACEHOLDER_ID, id.toString()) ?: ""
}
