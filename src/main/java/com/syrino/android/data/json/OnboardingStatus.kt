package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * Where a member stands in a network's onboarding; REMOVED means the member was taken out.
 */
enum class OnboardingStatus
{
    @SerializedName("pending")
    PENDING,

    @SerializedName("completed")
    COMPLETED,

    @SerializedName("removed")
    REMOVED,
}
