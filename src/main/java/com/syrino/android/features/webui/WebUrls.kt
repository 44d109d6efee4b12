package com.syrino.android.features.webui

import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandExecutor

/**
 * Addresses of the web app's pages. The web app is served from the system property
 * `syrino.web.url` when set, else from the server's own address.
 */
object WebUrls
{
    const val WEB_URL_PROPERTY = "syrino.web.url"

    /** Base of the web app; changing it moves every page built afterwards. */
    @JvmStatic
    @Volatile
    var baseUrl: String? = System.getProperty(WEB_URL_PROPERTY)

    @JvmStatic
    fun base(): String = (baseUrl ?: CommandExecutor.serverUrl ?: "").trimEnd('/')

    /** Page [path] of space (or network) [spaceId]. */
    @JvmStatic
    fun space(spaceId: Long, path: String): String = "${base()}/spaces/$spaceId/${path.trimStart('/')}"

    /** The settings page of the posts [space] pins as [pinType]. */
    @JvmStatic
    fun pinnedTypeSettings(space: OwnableSpace, pinType: String): String = space(space.id, "settings/pinned/$pinType")

    /** Whether [url] points into the web app (and so may be shown with the session's sign-in). */
    @JvmStatic
    fun isWebAppUrl(url: String): Boolean = base().let { b ->
        b.isNotEmpty() && (url == b || url.startsWith("$b/") || url.startsWith("$b?") || url.startsWith("$b#"))
    }
}
