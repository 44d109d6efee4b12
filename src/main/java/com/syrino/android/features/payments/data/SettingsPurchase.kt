package com.syrino.android.features.payments.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/** One purchase in the member's settings: the plan (bundle) it bought. */
class SettingsPurchase : JsonData() {
    @SerializedName("id")
    var id: Long = -1L

    @SerializedName("bundle_id")
    var bundleId: Long = -1L

    /** The bundle's name, as the list row's title. */
    @SerializedName("name")
    var name: String = ""

    @SerializedName("avatar_urls")
    var avatarUrls: ArrayList<String> = ArrayList()

    override fun isEmpty(): Boolean = bundleId <= -1L
}
