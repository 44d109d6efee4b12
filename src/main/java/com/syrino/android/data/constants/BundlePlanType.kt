/*
 * Bundle plan kinds, mapped by Gson to and from the snake_case JSON strings shown, such as
 * one_time or month_year.
 */
package com.syrino.android.data.constants

import com.google.gson.annotations.SerializedName

enum class BundlePlanType
{
    @SerializedName("free")
    FREE,

    @SerializedName("one_time")
    ONE_TIME,

    @SerializedName("subscription")
    SUBSCRIPTION,

    @SerializedName("month")
    MONTH,

    @SerializedName("year")
    YEAR,

    @SerializedName("month_year")
    MONTH_YEAR,
}
