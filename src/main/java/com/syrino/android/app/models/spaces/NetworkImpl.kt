/*
 * Wraps one network's server data and answers the Network interface from it, mostly by reading
 * fields of data straight through. The feed, events and discovery feature objects are built on
 * first use and then kept, while the member list and ambassador levels are rebuilt on every read.
 * refresh and fetchFlexSpaceCollections go through NetworkPresenter and store the new data or
 * collections before onSuccess runs, so the callback already sees the new state. The online live
 * spaces list is also made on first read and kept for this object's lifetime.
 */
package com.syrino.android.app.models.spaces

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.app.models.spaces.features.NetworkEventImpl
import com.syrino.android.app.models.spaces.features.NetworkFeedImpl
import com.syrino.android.app.models.spaces.features.api.Feed
import com.syrino.android.app.models.spaces.features.api.Event
import com.syrino.android.app.models.spaces.features.api.Discovery
import com.syrino.android.data.json.space.FeedQueryListData
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.app.models.spaces.features.MemberListImpl
import com.syrino.android.app.models.spaces.features.api.MemberList
import com.syrino.android.features.customfields.json.CustomFieldThinData
import com.syrino.android.features.flexspaces.api.FlexSpaceCollection
import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklist

/** A network as the server describes it in [data]; refresh replaces [data] with the server's. */
class NetworkImpl(data: NetworkData) : Network
{
    var data: NetworkData = data
        private set

    // Only data is replaced; feature objects made earlier stay the same instances. The fetched
    // network must be a NetworkImpl, or the cast throws inside the callback.
    override fun refresh(handler: SubscriptionHandler?, onSuccess: MNAction?, onError: MNConsumer<CommandError>?) =
        NetworkPresenter.getNetwork(handler, id, true, MNConsumer { network ->
            data = (network as NetworkImpl).data
            MNCallback.safeInvoke(onSuccess)
        }, onError)

    override fun getId(): Long = data.id
    override fun getName(): String = data.name
    override fun getGroupManagementTitle(): String = data.groupManagementTitle
    // A blank type from the server reads as TYPE, so a response without one still counts as a
    // network.
    override fun getType(): String = data.type.ifBlank { TYPE }
    override val subtitle: String get() = data.purpose
    override fun getLightAvatarUrl(): String = data.avatarUrl
    override fun getDarkAvatarUrl(): String = data.avatarUrl
    override fun isMember(): Boolean = data.isMember
    override fun isHost(): Boolean = data.isHost
    override fun isModerator(): Boolean = data.isModerator
    override fun canInvite(): Boolean = data.isMember
    private val feed: NetworkFeedImpl by lazy { NetworkFeedImpl(this) }
    private val events: NetworkEventImpl by lazy { NetworkEventImpl(id) }
    // The id is copied into a local first, so the anonymous Discovery holds the number read when
    // discovery is first used.
    private val discovery: Discovery by lazy { val networkId = id; object : Discovery { override val parentId = networkId } }

    /** The network's tabs as its data lists them; kinds without a feature object here are left out. */
    override fun getFeatures(): List<Feature> = data.enabledFeatures.mapNotNull { kind ->
        when (kind) {
            OwnableSpaceFeature.FEED -> feed
            // memberListFeature makes a new MemberListImpl on each read, so each getFeatures call
            // returns a fresh member list object.
            OwnableSpaceFeature.MEMBER_LIST -> memberListFeature
            OwnableSpaceFeature.EVENTS -> events
            OwnableSpaceFeature.DISCOVERY -> discovery
            else -> null
        }
    }

    override fun getFeedFeature(): Feed = feed
    override fun getEventFeature(): Event = events
    override fun getPostData(): FeedQueryListData = data.postTypes
    override fun getTheme(): ThemeData = data.theme

    override fun getBrandLogoUrl(): String = data.brandLogoUrl
    override fun isBrandBannerDarkModeEnabled(): Boolean = data.isBrandBannerDarkModeEnabled
    override fun getBrandBannerDarkModeUrl(): String = data.brandBannerDarkModeUrl
    override fun isBrandBannerOnColorEnabled(): Boolean = data.isBrandBannerOnColorEnabled
    override fun getBrandBannerOnColorUrl(): String = data.brandBannerOnColorUrl
    // A missing privacy reads as INVALID; isPublic and isExplorable below are true only for
    // PUBLIC, so a null privacy leaves both false.
    override fun getPrivacy(): SpacePrivacy = data.privacy ?: SpacePrivacy.INVALID
    override val isPublic: Boolean get() = data.privacy == SpacePrivacy.PUBLIC
    override val isExplorable: Boolean get() = data.privacy == SpacePrivacy.PUBLIC
    @Suppress("DEPRECATION")
    override fun isPaid(): Boolean = data.hasBundles && !data.hasFreeBundles
    override val isSSO: Boolean get() = data.ssoEnabled
    override val isSSOAvatarLocked: Boolean get() = data.ssoEnabled
    override val ssoAuthenticationUrl: String get() = data.ssoProvider.loginUrl
    override val ssoUseInternalBrowser: Boolean get() = data.ssoProvider.useInternalBrowser
    override val supportEnabled: Boolean get() = data.supportEnabled
    override val customSupportTitle: String get() = data.customSupportTitle
    override val customSupportLink: String get() = data.customSupportLink
    override val externalTermsUrl: String get() = data.externalTermsUrl
    override val canUpgradeBillingPlan: Boolean get() = data.canUpgradeBillingPlan
    // Points count as on as soon as the network defines at least one milestone.
    override val isGamificationPointsEnabled: Boolean get() = data.gamificationMilestones.isNotEmpty()
    override val hasPrivateCustomFields: Boolean get() = data.hasPrivateCustomFields
    override val badgeCustomFieldId: Long get() = data.badgeCustomFieldId
    override var flexSpaceCollections: List<FlexSpaceCollection> = emptyList()
        private set

    override fun fetchFlexSpaceCollections(handler: SubscriptionHandler?, onSuccess: MNAction?, onError: MNConsumer<CommandError>?) =
        NetworkPresenter.getFlexSpaceCollections(handler, id, MNConsumer { items ->
            val collections = items.map { it.toCollection() }
            FlexSpaceCollection.register(collections)
            // Collections are registered first and stored second, and onSuccess runs last, so it
            // sees the new list in flexSpaceCollections.
            flexSpaceCollections = collections
            MNCallback.safeInvoke(onSuccess)
        }, onError)

    // An empty custom field from the server reads as null, so callers need only test for null.
    override val primaryCustomField: CustomFieldThinData? get() = data.primaryCustomField.takeUnless { it.isEmpty() }
    override val welcomeChecklist: WelcomeChecklist = WelcomeChecklist()
    override val ambassadorLevels: AmbassadorLevels get() = AmbassadorLevels(data.ambassadorLevels)
    @Transient
    private var liveSpaces: OnlineLiveSpaces? = null
    // Made on first read and then kept; the backing field is transient on the JVM, so serializers
    // that skip transient fields leave it out.
    override val onlineLiveSpaces: OnlineLiveSpaces get() = liveSpaces ?: OnlineLiveSpaces().also { liveSpaces = it }
    override val memberListFeature: MemberList get() = MemberListImpl(id)
    // A flag missing from the map gives null, and null == true is false, so an absent flag is off.
    override fun isFeatureFlagEnabled(flag: FeatureFlag): Boolean = data.featureFlags[flag] == true
    override fun isFeatureFlagEnabled(flag: TransitionalFeatureFlag): Boolean = data.transitionalFeatureFlags[flag] == true

    companion object
    {
        const val TYPE = "network"
    }
}
