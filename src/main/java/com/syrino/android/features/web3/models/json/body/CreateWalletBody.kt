package com.syrino.android.features.web3.models.json.body

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Links a wallet: the message the wallet signed, its signature and the wallet provider. */
class CreateWalletBody : Serializable {
    @SerializedName("message")
    var message: String? = null

    @SerializedName("signature")
    var signature: String? = null

    @SerializedName("provider")
    var provider: String? = null
}
