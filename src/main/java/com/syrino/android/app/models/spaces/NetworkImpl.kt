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

/** A network as the server describes it in [data]; refresh replaces [data] with the server's. */
class NetworkImpl(data: NetworkData) : Network
{
    var data: NetworkData = data
        private set

    override fun refresh(handler: SubscriptionHandler?, onSuccess: MNAction?, onError: MNConsumer<CommandError>?) =
        NetworkPresenter.getNetwork(handler, id, true, MNConsumer { network ->
            data = (network as NetworkImpl).data
            MNCallback.safeInvoke(onSuccess)
        }, onError)

    override fun getId(): Long = data.id
    override fun getName(): String = data.name
    override val subtitle: String get() = data.purpose
    override val lightAvatarUrl: String get() = data.avatarUrl
    override val darkAvatarUrl: String get() = data.avatarUrl
    override val isMember: Boolean get() = data.isMember
    override val isHost: Boolean get() = data.isHost
    override val isHostOrModerator: Boolean get() = data.isHost || data.isModerator
    override val canCurrentUserGoLive: Boolean get() = isHostOrModerator
    override fun canInvite(): Boolean = isMember
    override val features: List<Feature> get() = emptyList()
    override val theme: ThemeData get() = data.theme
    override val isPublic: Boolean get() = data.privacy == SpacePrivacy.PUBLIC
    override val isJoinable: Boolean get() = data.privacy != SpacePrivacy.SECRET
    override val isExplorable: Boolean get() = data.privacy == SpacePrivacy.PUBLIC
    override val isAccessGated: Boolean get() = isPaid() || data.privacy != SpacePrivacy.PUBLIC
    override fun isPaid(): Boolean = data.hasBundles && !data.hasFreeBundles
    override val isSSO: Boolean get() = data.ssoEnabled
    override val isSSOAvatarLocked: Boolean get() = data.ssoEnabled
    override val ssoAuthenticationUrl: String get() = data.ssoProvider.loginUrl
    override val ssoUseInternalBrowser: Boolean get() = data.ssoProvider.useInternalBrowser
    override val supportEnabled: Boolean get() = data.supportEnabled
    override val customSupportTitle: String get() = data.customSupportTitle
    override val customSupportLink: String get() = data.customSupportLink
    override val canUpgradeBillingPlan: Boolean get() = data.canUpgradeBillingPlan
    override val isGamificationPointsEnabled: Boolean get() = data.gamificationMilestones.isNotEmpty()
    override val hasPrivateCustomFields: Boolean get() = data.hasPrivateCustomFields
    override val badgeCustomFieldId: Long get() = data.badgeCustomFieldId
    override fun isFeatureFlagEnabled(flag: FeatureFlag): Boolean = data.featureFlags[flag] == true
    override fun isFeatureFlagEnabled(flag: TransitionalFeatureFlag): Boolean = data.transitionalFeatureFlags[flag] == true
}
