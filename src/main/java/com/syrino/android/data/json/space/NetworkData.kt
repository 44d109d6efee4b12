/*
 * Gson maps a network's settings JSON onto this model, which extends OwnableSpaceData with
 * network-only flags, keys, links and nested objects. Each field's JSON key comes from its
 * @SerializedName, and several keys differ from the Kotlin names. Every field is mutable and
 * starts with a non-null default, so a key missing from the payload leaves its default (false,
 * empty string, empty list, a fresh nested object, -1, or null for the MFA type).
 */
package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.AmbassadorProgramData
import com.syrino.android.data.json.SSOData
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.data.json.webui.InAppDomainData
import com.syrino.android.features.customfields.json.CustomFieldThinData
import com.syrino.android.features.gamification.data.GamificationMilestoneData
import com.syrino.android.features.mfa.constants.MFAEnabledType

class NetworkData : OwnableSpaceData() {

    /**
     * Mapped from has_visible_external_free_bundles, so it is true only when the server reports
     * free bundles that are externally visible, not free bundles of any kind.
     */
    @SerializedName("has_visible_external_free_bundles")
    var hasFreeBundles: Boolean = false

    @SerializedName("has_bundles")
    @Deprecated(
        "Only use this for [Network]s, not other Ownable Space types. Instead use " +
        "`bundle_count` > 0 to know if the FlexSpace is included in any bundles. `has_bundles` " +
        "is rigidly coupled with the concept of a network that is selling bundles, not " +
        "necessarily including itself as a product."
    )
    var hasBundles: Boolean = false

    @SerializedName("has_private_custom_fields")
    var hasPrivateCustomFields: Boolean = false

    /**
     * The only nullable field here: null means the key was absent, which is distinct from every
     * MFAEnabledType value.
     */
    @SerializedName("multi_factor_authentication")
    var mfaEnabledType: MFAEnabledType? = null

    @SerializedName("sso_enabled")
    var ssoEnabled: Boolean = false

    @SerializedName("support_enabled")
    var supportEnabled: Boolean = false

    @SerializedName("top_members_enabled")
    var topMembersEnabled: Boolean = false

    @SerializedName("slug")
    var slug: String = ""

    @SerializedName("stripe_api_key")
    @Deprecated("Stripe is no longer used on Android")
    var stripePublishableKey: String = ""

    @SerializedName("purpose")
    var purpose: String = ""

    /**
     * -1 is the default when badge_custom_field_id is absent, so callers should check for -1
     * before treating the value as a custom field id.
     */
    @SerializedName("badge_custom_field_id")
    var badgeCustomFieldId: Long = -1

    /**
     * Defaults to a freshly constructed CustomFieldThinData rather than null, so reads need no
     * null check even when the key is missing.
     */
    @SerializedName("primary_custom_field")
    var primaryCustomField: CustomFieldThinData = CustomFieldThinData()

    @SerializedName("hero_image_url")
    @JvmField var heroImageUrl: String = ""

    @SerializedName("channel_name")
    var channelName: String = ""

    @SerializedName("presence_channel_name")
    var presenceChannelName: String = ""

    @SerializedName("customer_analytics_key")
    var customerAnalyticsKey: String = ""

    @SerializedName("adwords_register_conversion_id")
    var adwordsConversionId: String = ""

    @SerializedName("adwords_register_conversion_label")
    var adwordsConversionLabel: String = ""

    @SerializedName("sso_provider")
    var ssoProvider: SSOData = SSOData()

    @SerializedName("password_strength_hint")
    var passwordStrengthHint: String = ""

    /**
     * Filled from in_app_browser_domains; an empty list when the key is absent.
     */
    @SerializedName("in_app_browser_domains")
    var inAppDomains: List<InAppDomainData> = listOf()

    /**
     * The JSON key is space_links, not custom_links; empty when absent.
     */
    @SerializedName("space_links")
    var customLinks: List<CustomLinkData> = listOf()

    @SerializedName("ambassador_program")
    var ambassadorProgram: AmbassadorProgramData = AmbassadorProgramData()

    /** The levels of the ambassador program, each reached after a number of referrals. */
    @SerializedName("ambassador_levels")
    var ambassadorLevels: List<AmbassadorLevel> = emptyList()

    @SerializedName("custom_support_title")
    var customSupportTitle: String = ""

    @SerializedName("custom_support_link")
    var customSupportLink: String = ""

    /** The network's own terms of service, shown beside the platform's; empty when it has none. */
    @SerializedName("external_terms_url")
    var externalTermsUrl: String = ""

    @SerializedName("gamification_milestones")
    var gamificationMilestones: List<GamificationMilestoneData> = emptyList()

    @SerializedName("can_upgrade_billing_plan")
    var canUpgradeBillingPlan: Boolean = false

    @SerializedName("community_link")
    var communityLink: String = ""

    /**
     * The JSON key settings_add_space_link feeds this FlexSpace creation link.
     */
    @SerializedName("settings_add_space_link")
    var flexSpaceCreationLink: String = ""

    @SerializedName("article_creation_link")
    var articleCreationLink: String = ""

    @SerializedName("article_edit_link")
    var articleEditLink: String = ""

    @SerializedName("event_creation_link")
    var eventCreationLink: String = ""

    @SerializedName("event_edit_link")
    var eventEditLink: String = ""

    @SerializedName("event_instance_edit_link")
    var eventInstanceEditLink: String = ""

    @SerializedName("coursework_edit_link")
    var courseWorkEditLink: String = ""

    /**
     * The JSON key settings_billing_overview_link feeds this field, so the URL points at the
     * billing overview rather than a dedicated upgrade page.
     */
    @SerializedName("settings_billing_overview_link")
    var billingUpgradeLink: String = ""

    @SerializedName("manage_zoom_link")
    var manageZoomLink: String = ""

    /**
     * Read together with externalPolicyUrl below; both default to empty when the network sends no
     * external policy.
     */
    @SerializedName("external_policy_name")
    var externalPolicyName: String = ""

    @SerializedName("external_policy_url")
    var externalPolicyUrl: String = ""

}
