/*
 * Holds a referral link from the server; a blank link means empty.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

class ReferralLinkData : JsonData()
{
    @SerializedName("referral_link") var referralLink: String = ""

    override fun isEmpty(): Boolean = referralLink.isBlank()
}
