package com.syrino.android.data.constants

import com.google.gson.annotations.SerializedName

/**
 * Whether something is paid; Gson reads these from the server's strings.
 */
enum class PricingType
{
    @SerializedName("paid")
    PAID,

    @SerializedName("nonpaid")
    NONPAID,
}
