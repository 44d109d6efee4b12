package com.syrino.android.app.models.spaces

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.spaces.api.Network

/**
 * Flags that switch between an old and a new behaviour while a change rolls out; they are
 * removed once the new behaviour is everywhere. Keyed like [FeatureFlag].
 */
enum class TransitionalFeatureFlag
{
    @SerializedName("cta_navigation_flows") CTA_NAVIGATION_FLOWS,
    @SerializedName("mobile_home_nav") MOBILE_HOME_NAV,
    @SerializedName("payment_migrations_acknowledgment") PAYMENT_MIGRATIONS_ACKNOWLEDGMENT,
    @SerializedName("payment_migrations_email_verification") PAYMENT_MIGRATIONS_EMAIL_VERIFICATION,
    @SerializedName("privacy_breakdown") PRIVACY_BREAKDOWN,
    ;

    /** Whether the current network has this flag on. */
    fun isEnabled(): Boolean = Network.current().isFeatureFlagEnabled(this)

    fun isNotEnabled(): Boolean = !isEnabled()
}
