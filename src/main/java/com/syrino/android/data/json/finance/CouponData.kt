/*
 * Gson model of a coupon in which -1 marks unset numbers and null marks an unset duration; whether
 * it counts as empty depends only on its code.
 */
package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.CouponDuration
import com.syrino.android.data.json.JsonData

class CouponData : JsonData() {

    @SerializedName("code")                  var code: String = ""
    @SerializedName("percentage_off")        var percentageOff: Int = -1
    @SerializedName("amount_off")            var amountOff: Int = -1
    @SerializedName("duration")              var duration: CouponDuration? = null
    @SerializedName("duration_in_months")    var durationInMonths: Int = -1
    @SerializedName("completed")             var completed = false

    //region General

    override fun isEmpty(): Boolean {
        // A coupon with discount values but a blank or whitespace-only code still counts as empty.
        return code.isBlank()
    }

    //endregion

    companion object {

        /**
         * One shared instance whose fields are mutable vars, so a write to it is seen by every
         * holder of EMPTY.
         */
        val EMPTY = CouponData()
    }
}
