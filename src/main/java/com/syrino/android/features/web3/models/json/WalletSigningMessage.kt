package com.syrino.android.features.web3.models.json

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The message a wallet signs to prove the member holds it: who asks ([domain]), the
 * [statement] shown to the member, the [address] and a one-time [nonce] with its time.
 */
class WalletSigningMessage : JsonData() {
    @SerializedName("domain") var domain: String = ""
    @SerializedName("address") var address: String = ""
    @SerializedName("statement") var statement: String = ""
    @SerializedName("nonce") var nonce: String = ""
    @SerializedName("issued_at") var issuedAt: String = ""

    fun toJsonString(): String = Gson().toJson(this)

    override fun isEmpty(): Boolean = nonce.isBlank()
}
