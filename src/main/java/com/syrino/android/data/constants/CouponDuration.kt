/*
 * How long a coupon applies, parsed by Gson from forever, once or repeating.
 */
package com.syrino.android.data.constants

import com.google.gson.annotations.SerializedName

enum class CouponDuration
{
    @SerializedName("forever")
    FOREVER,

    @SerializedName("once")
    ONCE,

    @SerializedName("repeating")
    REPEATING
}
