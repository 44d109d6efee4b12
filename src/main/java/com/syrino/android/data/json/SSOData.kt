/*
 * Describes one single sign-on provider; only a blank login URL makes it empty, so the other
 * fields may be blank.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A network's single sign-on provider.
 */
class SSOData : JsonData()
{
    @SerializedName("name") var name: String = ""
    @SerializedName("login_url") var loginUrl: String = ""
    @SerializedName("logout_url") var logoutUrl: String = ""
    @SerializedName("button_text") var buttonText: String = ""
    @SerializedName("use_internal_browser") var useInternalBrowser: Boolean = false

    override fun isEmpty(): Boolean = loginUrl.isBlank()
}
