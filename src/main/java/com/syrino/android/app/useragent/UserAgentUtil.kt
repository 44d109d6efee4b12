/*
 * Builds a descriptive user agent from the app version, build number, package name, a type label
 * and the Android release, and either appends it to a WebView's own string or keeps one fixed copy
 * for REST calls.
 */
package com.syrino.android.app.useragent

import android.os.Build
import android.webkit.WebView
import com.syrino.android.app.managers.AppUtil
import useragent.UserAgentType

object UserAgentUtil
{
    const val KEY_USER_AGENT = "User-Agent"
    const val KEY_ACCEPT = "Accept"
    const val KEY_AUTHORIZATION = "Authorization"

    // Computed once when the object is first used, so it holds the AppUtil values of that moment.
    private val userAgentRest = buildUserAgent(UserAgentType.REST)

    @JvmStatic
    fun setWebUIUserAgent(view: WebView) {
        val userAgent = view.settings.userAgentString + " " + buildUserAgent(UserAgentType.WEBUI)
        view.settings.userAgentString = userAgent
    }

    fun getUSER_AGENT_REST(): String
    {
        return userAgentRest
    }

    private fun buildUserAgent(type: UserAgentType): String {
        return "Sample App/${AppUtil.getVersion()}" +
        " Build ${AppUtil.getBuildNumber()}" +
        " (${AppUtil.getPackageName()}" +
        "; ${type.label()}" +
        "; Android Version ${Build.VERSION.RELEASE})"
    }
}
