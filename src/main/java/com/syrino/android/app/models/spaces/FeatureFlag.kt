package com.syrino.android.app.models.spaces

import com.google.gson.annotations.SerializedName

/**
 * Network feature flags as the server keys them in a network's feature flag map; a flag missing
 * from the map counts as off.
 */
enum class FeatureFlag
{
    @SerializedName("ambassador") AMBASSADOR,
    @SerializedName("conversation_muting") CONVERSATION_MUTING,
    @SerializedName("custom_landing_locations") CUSTOM_LANDING_LOCATIONS,
    @SerializedName("dark_mode_brand_assets") DARK_MODE_BRAND_ASSETS,
    @SerializedName("individual_private_chat_control") INDIVIDUAL_PRIVATE_CHAT_CONTROL,
    @SerializedName("location") LOCATION,
    @SerializedName("member_custom_support") MEMBER_CUSTOM_SUPPORT,
    @SerializedName("private_chat") PRIVATE_CHAT,
}
