package com.syrino.android.models.utils

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber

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

    /** MIME type of the calendar files (.ics) that calendar links may point at. */
    private const val CALENDAR_MIME_TYPE = "text/calendar"

    /**
     * Opens [url] where it belongs: a link the app knows (a space, a post, ...) opens in the app,
     * any other web link opens in the browser. [showSpinner] shows the loading spinner while the
     * app's link loads what it needs; [showError] tells the user when the link fails.
     * [onComplete] learns whether the link was opened.
     */
    @JvmStatic
    @JvmOverloads
    fun handleUrl(
        url: String?,
        showSpinner: Boolean = true,
        showError: Boolean = true,
        onComplete: MNConsumer<in Boolean>? = null,
    ) {
        val link = url?.trim().orEmpty()
        if (link.isEmpty()) {
            Timber.w("No url to handle")
            MNCallback.safeInvoke(onComplete, false)
            return
        }
        if (showSpinner) LoadingDialog.showDark()
        DeepLinkManager.handleLink(link, true, MNConsumer<DeepLinkResult> { result ->
            if (showSpinner) LoadingDialog.close()
            val opened = when (result.errorCode) {
                DeepLinkResult.SUCCESS, DeepLinkResult.DEFERRED -> true
                // Not a link of the app: a web link goes to the browser.
                DeepLinkResult.UNRESOLVED -> if (isHttpLink(link)) {
                    AppUtil.launchBrowser(link)
                    true
                } else {
                    Timber.w("Url can't be opened: %s", link)
                    if (showError) ToastUtil.showError(R.string.error_generic)
                    false
                }
                else -> {
                    if (showError) result.showErrorIfNeeded()
                    false
                }
            }
            MNCallback.safeInvoke(onComplete, opened)
        })
    }

    /**
     * Opens a calendar [link] (an event's .ics file or a calendar page) from the screen of
     * [handler], so a calendar app can take it; the browser opens it when no calendar app does.
     */
    @JvmStatic
    fun openCalendarLink(handler: SubscriptionHandler?, link: String?) {
        if (link.isNullOrBlank()) {
            Timber.w("Event has no calendar link")
            ToastUtil.showError(R.string.error_generic)
            return
        }
        val uri = Uri.parse(link.trim())
        val context = handler?.takeIf { it.isViewAvailable }?.viewContext
        if (context == null) {
            AppUtil.launchBrowser(link)
            return
        }
        val intent = Intent(Intent.ACTION_VIEW)
        if (uri.path.orEmpty().endsWith(".ics", ignoreCase = true)) {
            intent.setDataAndType(uri, CALENDAR_MIME_TYPE)
        } else {
            intent.data = uri
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.w(e, "No calendar app for %s", link)
            AppUtil.launchBrowser(link)
        }
    }
}
