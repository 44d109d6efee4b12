package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.ThemeData
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature

/**
 * A space that owns content and members: a network, or a space inside one.
 */
open class OwnableSpaceData : JsonData()
{
    @SerializedName("id") var id: Long = -1
    @SerializedName("name") var name: String = ""
    @SerializedName("type") var type: String = ""
    @SerializedName("privacy") var privacy: SpacePrivacy? = null
    @SerializedName("description") var description: String = ""
    @SerializedName("avatar_url") var avatarUrl: String = ""
    @SerializedName("bundle_count") var bundleCount: Int = 0
    @SerializedName("member_count") var memberCount: Int = 0
    @SerializedName("theme") var theme: ThemeData = ThemeData()
    @SerializedName("is_member") var isMember: Boolean = false
    @SerializedName("is_host") var isHost: Boolean = false
    @SerializedName("is_moderator") var isModerator: Boolean = false
    @SerializedName("feature_flags") var featureFlags: Map<FeatureFlag, Boolean> = emptyMap()
    /** The features (tabs) the space has, in the order it shows them. */
    @SerializedName("features") var enabledFeatures: List<OwnableSpaceFeature> = emptyList()
    /** The post types the feed can be filtered by. */
    @SerializedName("post_types") var postTypes: FeedQueryListData = FeedQueryListData()
    @SerializedName("feed_sorts") var feedSorts: FeedQueryListData = FeedQueryListData()
    @SerializedName("default_feed_sort_id") var defaultFeedSortId: String? = null
    @SerializedName("group_management_title") var groupManagementTitle: String = ""
    @SerializedName("transitional_feature_flags") var transitionalFeatureFlags: Map<TransitionalFeatureFlag, Boolean> = emptyMap()

    /** The brand assets hosts upload: a logo, and banners for dark mode and for coloured headers. */
    @SerializedName("brand_logo_url") var brandLogoUrl: String = ""
    @SerializedName("brand_banner_dark_mode_url") var brandBannerDarkModeUrl: String = ""
    @SerializedName("brand_banner_dark_mode_enabled") var isBrandBannerDarkModeEnabled: Boolean = false
    @SerializedName("brand_banner_on_color_url") var brandBannerOnColorUrl: String = ""
    @SerializedName("brand_banner_on_color_enabled") var isBrandBannerOnColorEnabled: Boolean = false

    override fun isEmpty(): Boolean = id < 0
}
