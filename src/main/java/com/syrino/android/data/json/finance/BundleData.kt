/*
 * Adds purchase-related fields to the inherited bundle model. hasPrice reads the inherited plans
 * list and pricing type, so it depends on what Gson filled into the parent's fields.
 */
package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName

open class BundleData : BundleThinData() {

    @SerializedName("can_buy")              var canBuy: Boolean = false
    @SerializedName("description")          var description: String = ""
    @SerializedName("hosts_display_name")   var hostsDisplayName: String = ""

    @SerializedName("benefits")             var benefits: ArrayList<String> = ArrayList()
    @SerializedName("product_types")        var productTypes: ArrayList<String> = ArrayList()

    //region General

    open fun hasPrice(): Boolean {
        // True only when a plan exists, the first plan reports isNotPaid, and the pricing type is
        // not NONPAID. An empty plans list returns false before first() could throw.
        return plans.isNotEmpty() && plans.first().isNotPaid() && !isNonpaid()
    }

    //endregion
}
