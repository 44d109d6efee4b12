package com.syrino.android.data.models

import org.json.JSONObject
import timber.log.Timber

/**
 * Where the user came from, as told by the install-attribution link that opened the app. Kept
 * for the process's lifetime and sent along with sign-ups.
 */
class MarketingInfo private constructor()
{
    var campaign: String = ""
        private set
    var channel: String = ""
        private set
    var feature: String = ""
        private set
    var referringLink: String = ""
        private set

    val hasInfo: Boolean get() = campaign.isNotBlank() || channel.isNotBlank() || referringLink.isNotBlank()

    /**
     * Stores the link's attribution parameters. Absent keys keep the values already stored, so a
     * later link without attribution does not erase the first one.
     */
    fun handleBranchIOParams(params: JSONObject)
    {
        campaign = params.optString("~campaign", campaign)
        channel = params.optString("~channel", channel)
        feature = params.optString("~feature", feature)
        referringLink = params.optString("~referring_link", referringLink)
        Timber.d("Marketing info: campaign=%s channel=%s feature=%s", campaign, channel, feature)
    }

    companion object
    {
        private val instance = MarketingInfo()

        @JvmStatic
        fun getInstance(): MarketingInfo = instance
    }
}
