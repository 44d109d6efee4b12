package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.BlacklistTypes
import com.syrino.android.data.constants.UserRole
import com.syrino.android.data.models.NotificationSetting
import com.syrino.android.features.mfa.data.MFATotpSetup
import java.io.Serializable
import kotlin.jvm.JvmField

/**
 * The signed-in user as the server sends it: profile, network membership, counters and the
 * token of a new session (sign-up, sign-in). A second factor is pending when [mfaRequired] is set.
 */
class UserData : PersonThinData()
{
    @SerializedName("email") var email: String = ""
    @SerializedName("location") var location: String = ""
    @SerializedName("latitude") var latitude: Double? = null
    @SerializedName("longitude") var longitude: Double? = null
    @SerializedName("is_location_guessed") var isLocationGuessed: Boolean = false
    @SerializedName("background_image_url") var backgroundImageUrl: String = ""
    @SerializedName("greeting_popup_url") var greetingPopupUrl: String = ""
    @SerializedName("greeting_opened") var greetingOpened: Boolean = false
    @SerializedName("should_show_welcome_checklist_detail") var shouldShowWelcomeChecklistDetail: Boolean = false
    @SerializedName("unread_chat_count") var unreadChatCount: Int = 0
    @SerializedName("unread_notification_count") var unreadNotificationCount: Int = 0
    @SerializedName("personal_links") var personalLinks: ArrayList<EmbeddedLinkData>? = null
    @SerializedName("introduction") @JvmField var introduction: IntroductionData = IntroductionData()
    @SerializedName("membership") var membership: Membership = Membership()
    @SerializedName("flex_space_ids") var flexSpaceIds: ArrayList<Long> = ArrayList()
    /** The flex spaces the user hosts and those they moderate. */
    @SerializedName("host_flex_space_ids") var hostFlexSpaceIds: ArrayList<Long> = ArrayList()
    @SerializedName("moderator_flex_space_ids") var moderatorFlexSpaceIds: ArrayList<Long> = ArrayList()
    @SerializedName("acquired_bundle_ids") var acquiredBundleIds: ArrayList<Long> = ArrayList()
    @SerializedName("blacklisted_posts") var blacklistedPostsMap: HashMap<Long, BlacklistTypes> = HashMap()
    @SerializedName("onboarding_status") var onboardingStatus: OnboardingStatus? = null
    @SerializedName("is_new_user") var isNewUser: Boolean = false
    @SerializedName("is_default_avatar") var isDefaultAvatar: Boolean = false
    @SerializedName("used_intercom") var usedIntercom: Boolean = false
    /** The server's signature of the user's id for the support chat's identity check. */
    @SerializedName("intercom_hash") var intercomHash: String = ""
    @SerializedName("private_chat_enabled") var privateChatEnabled: Boolean = true
    @SerializedName("referral_count") var referralCount: Int = 0
    @SerializedName("referred_by") var referredBy: MemberData = MemberData()
    @SerializedName("saved_post_ids") var savedPostIds: List<Long> = emptyList()
    @SerializedName("commented_post_ids") var commentedPostIds: List<Long> = emptyList()
    @SerializedName("answered_poll_ids") var answeredPollIds: List<Long> = emptyList()
    @SerializedName("has_active_apple_subscription") var hasActiveAppleSubscription: Boolean = false
    @SerializedName("is_past_due_subscription_apple") var isPastDueSubscriptionApple: Boolean = false
    @SerializedName("has_purchases_or_subscriptions") var hasPurchasesOrSubscriptions: Boolean = false
    @SerializedName("has_pending_bundles") var hasPendingBundles: Boolean = false
    @SerializedName("has_pending_imported_subscriptions") var hasPendingImportedSubscriptions: Boolean = false
    @SerializedName("canceling_network_subscription_end_date") var cancelingNetworkSubscriptionEndDate: String = ""
    @SerializedName("followed_member_ids") var followedMemberIds: ArrayList<Long> = ArrayList()
    @SerializedName("blacklisted_member_ids") var blacklistedMemberIds: ArrayList<Long> = ArrayList()
    /** Members whose events the user hid from their calendar (the user's own id: their own events). */
    @SerializedName("event_blacklisted_member_ids") var eventBlacklistedMemberIds: ArrayList<Long> = ArrayList()
    @SerializedName("muted_post_ids") var mutedPostIds: ArrayList<Long> = ArrayList()
    @SerializedName("muted_space_chat_ids") var mutedSpaceChatIds: ArrayList<Long> = ArrayList()
    @SerializedName("poll_answers") var pollAnswers: ArrayList<UserPollData> = ArrayList()
    @SerializedName("pending_bundle_ids") var pendingBundleIds: ArrayList<Long> = ArrayList()
    @SerializedName("subscribed_bundle_ids") var subscribedBundleIds: ArrayList<Long> = ArrayList()
    @SerializedName("past_due_space_ids") var pastDueSpaceIds: ArrayList<Long> = ArrayList()
    @SerializedName("subscribed_space_ids") var subscribedSpaceIds: ArrayList<Long> = ArrayList()
    @SerializedName("free_space_ids") var freeSpaceIds: ArrayList<Long> = ArrayList()
    @SerializedName("token_gated_space_ids") var tokenGatedSpaceIds: ArrayList<Long> = ArrayList()
    @SerializedName("has_past_due_subscription") var hasPastDueSubscription: Boolean = false
    @SerializedName("payment_requires_authorization") var paymentRequiresAuthorization: Boolean = false
    /** Space ids mapped to the post types ("post", "poll", "tip", "event", "article") the user may create there. */
    @SerializedName("creatable_post_types") var creatablePostTypes: HashMap<Long, List<String>> = HashMap()
    @SerializedName("custom_landing_space_id") var customLandingSpaceId: Long? = null
    /** A member who may only see the spaces they joined, not the whole network. */
    @SerializedName("is_limited_member") var isLimitedMember: Boolean = false
    /** Seconds to wait before the greeting popup opens. */
    @SerializedName("greeting_popup_delay") var greetingPopupDelay: Int = 0
    @SerializedName("has_muted_before") var hasMutedBefore: Boolean = false
    @SerializedName("gif_autoplay_enabled") var gifAutoplayEnabled: Boolean = true
    @SerializedName("has_accepted_strict_privacy_policy") var hasAcceptedStrictPrivacyPolicy: Boolean = false
    @SerializedName("has_accepted_host_privacy_policy") var hasAcceptedHostPrivacyPolicy: Boolean = false
    @SerializedName("activity_emails_consent") var activityEmailsConsent: Boolean = false
    @SerializedName("commercial_emails_consent") var commercialEmailsConsent: Boolean = false
    /** The user's notification switches, each with the key the server stores it under. */
    @SerializedName("notification_settings") var notificationSettings: ArrayList<NotificationSetting> = ArrayList()
    /** Delivery channel ("push", "email") -> on/off. */
    @SerializedName("notification_delivery") var notificationDelivery: HashMap<String, Boolean> = HashMap()
    @SerializedName("ambassador_achieved_levels") var ambassadorAchievedLevels: ArrayList<AmbassadorCollectRewardData> = ArrayList()
    @SerializedName("ambassador_new_level_reached") var ambassadorNewLevelReached: Boolean = false
    @SerializedName("new_user_token") var newUserToken: String = ""
    @SerializedName("mfa_required") var mfaRequired: Boolean = false
    /** The authenticator to set up when the second factor is not set up yet; empty otherwise. */
    @SerializedName("mfa_totp_setup") var mfaTotpSetup: MFATotpSetup = MFATotpSetup()

    /**
     * The user's membership of the network: their role, or none (null) when they are not a member.
     */
    class Membership : Serializable
    {
        @SerializedName("role") var role: UserRole? = null

        fun isMember(): Boolean = role != null
    }
}
