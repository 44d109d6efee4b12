/*
 * Gson model grouping a customer's card, billing address and tax id. isEmpty and the has getters
 * rely on the nested models' own emptiness checks, and getDebugSummary builds a short text from
 * the card and address only.
 */
package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

class CustomerData : JsonData() {

    @SerializedName("card")                 var card: CardData = CardData()
    @SerializedName("billing_address")      var billingAddress: BillingAddressData = BillingAddressData()
    @SerializedName("tax_id")               var taxId = ""

    //region General

    override fun isEmpty(): Boolean {
        // Any one of the three parts being present makes the customer non-empty.
        return billingAddress.isEmpty() && card.isEmpty() && taxId.isBlank()
    }

    fun getDebugSummary(): String {
        return StringBuilder()
            .apply {
                append("Card: { ")
                // The tax id is never included. For example, a card ending 4242 with no address
                // gives "Card: { 4242 }, Billing Address: {  }".
                append(if(hasCard) card.last4 else "None")
                append(" }, Billing Address: { ")
                if(hasBillingAddress) {
                    // Only zip and country are shown; the other address fields are left out.
                    append("${billingAddress.addressZip}, ${billingAddress.addressCountry}")
                }
                append(" }")
            }
            .toString()
    }

    val hasBillingAddress: Boolean get() = billingAddress.isNotEmpty()

    val hasCard: Boolean get() = card.isNotEmpty()

    val hasTaxId: Boolean get() = taxId.isNotBlank()

    //endregion

}
