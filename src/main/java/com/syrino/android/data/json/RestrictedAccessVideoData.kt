package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A signed, short-lived URL for a video only members may watch.
 */
class RestrictedAccessVideoData : JsonData()
{
    @SerializedName("url") var url: String = ""
    @SerializedName("expires_at") var expiresAt: String = ""

    override fun isEmpty(): Boolean = url.isBlank()
}
