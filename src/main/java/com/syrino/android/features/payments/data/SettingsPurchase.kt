package com.syrino.android.features.payments.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/** One purchase in the member's settings: the plan (bundle) it bought. */
class SettingsPurchase : JsonData() {
    @SerializedName("id")
    var id: Long = -1L

    @SerializedName("bundle_id")
    var bundleId: Long = -1L

    override fun isEmpty(): Boolean = bundleId <= -1L
}
