package com.syrino.android.features.mfa.constants

import com.google.gson.annotations.SerializedName

/**
 * The network's multi-factor authentication policy as the server names it.
 */
enum class MFAEnabledType
{
    @SerializedName("disabled")
    DISABLED,

    @SerializedName("optional")
    OPTIONAL,

    @SerializedName("required")
    REQUIRED
}
