package com.syrino.android.features.web3.models.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.extensions.empty

/** A wallet linked to the member's account. [selected] is local list state, not sent. */
class Wallet : JsonData() {
    @SerializedName("id")
    var id: Long = -1L

    @SerializedName("address")
    var address: String = String.empty()

    @SerializedName("provider")
    var provider: String = String.empty()

    @SerializedName("provider_image_url")
    var providerImageUrl: String = String.empty()

    @Transient
    var selected: Boolean = false

    override fun isEmpty(): Boolean = address.isBlank()
}
