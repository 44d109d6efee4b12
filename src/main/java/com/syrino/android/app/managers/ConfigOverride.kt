/*
 * Optional replacements for the server URL, app id and app secret.
 */
package com.syrino.android.app.managers

data class ConfigOverride(val serverUrl: String? = null, val appId: String? = null, val appSecret: String? = null)
