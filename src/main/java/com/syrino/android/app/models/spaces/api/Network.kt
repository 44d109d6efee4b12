package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.NetworkImpl
import com.syrino.android.app.models.spaces.OnlineLiveSpaces
import com.syrino.android.app.models.spaces.AmbassadorLevels
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.features.MemberListImpl
import com.syrino.android.app.models.spaces.features.api.MemberList
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.customfields.json.CustomFieldThinData
import com.syrino.android.features.flexspaces.api.FlexSpaceCollection
import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklist
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * A community: the root ownable space that the user signs in to, with its settings and feature
 * flags.
 */
interface Network : OwnableSpace
{
    val subtitle: String

    val isPublic: Boolean
    val isExplorable: Boolean

    /** Joinable on request, but not open to all (neither public nor secret). */
    fun isPrivate(): Boolean = isJoinable() && !isPublic

    /** Hidden: only invited people can join. */
    fun isSecret(): Boolean = !isJoinable()

    /** The network's id, under the name network-scoped requests use. */
    val networkId: Long get() = id

    /** Whether this is the network of the session. */
    val isCurrent: Boolean get() = isValid && id == current().id

    val isSSO: Boolean
    val isSSOAvatarLocked: Boolean
    val ssoAuthenticationUrl: String
    val ssoUseInternalBrowser: Boolean

    val supportEnabled: Boolean
    val customSupportTitle: String
    val customSupportLink: String
    /** The network's own terms of service; empty when it has none. */
    val externalTermsUrl: String
    val canUpgradeBillingPlan: Boolean
    val isGamificationPointsEnabled: Boolean
    val hasPrivateCustomFields: Boolean

    /** -1 when the network shows no custom field as a badge. */
    val badgeCustomFieldId: Long

    /** The network's flex space collections as last fetched; empty until [fetchFlexSpaceCollections] ran. */
    val flexSpaceCollections: List<FlexSpaceCollection>

    /** Fetches the network's flex space collections; [onSuccess] runs once [flexSpaceCollections] holds them. */
    fun fetchFlexSpaceCollections(handler: SubscriptionHandler?, onSuccess: MNAction?, onError: MNConsumer<CommandError>?)

    /** The custom field members are asked first; null when the network has none. */
    val primaryCustomField: CustomFieldThinData?

    /** The steps a new member of this network is asked to take. */
    val welcomeChecklist: WelcomeChecklist

    /** The levels of the network's ambassador program, by the referrals each needs. */
    val ambassadorLevels: AmbassadorLevels

    /** The network's live spaces that are streaming now. */
    val onlineLiveSpaces: OnlineLiveSpaces

    /** The network's member directory. */
    val memberListFeature: MemberList

    /** A flag missing from the network's flag map is off. */
    fun isFeatureFlagEnabled(flag: FeatureFlag): Boolean
    fun isFeatureFlagEnabled(flag: TransitionalFeatureFlag): Boolean

    companion object
    {
        /** The network of no session. */
        @JvmField
        val EMPTY: Network = EmptyNetwork()

        /** The network of the session, or EMPTY when signed out. */
        @JvmStatic
        fun current(): Network = AppSession.currentNetwork

        @JvmStatic
        fun hasCurrent(): Boolean = AppSession.hasCurrentNetwork

        /** The network being joined or signed in to; with [orCurrent], the current one when there is none. */
        @JvmStatic
        @JvmOverloads
        fun intermediate(orCurrent: Boolean = false): Network =
            if (orCurrent && !AppSession.hasIntermediateNetwork) current() else AppSession.intermediateNetwork

        @JvmStatic
        fun hasIntermediate(): Boolean = AppSession.hasIntermediateNetwork

        @JvmStatic
        fun from(data: NetworkData): Network = NetworkImpl(data)

        /** Whether [networkId] names the network of the session. */
        @JvmStatic
        fun isCurrent(networkId: Long): Boolean = hasCurrent() && current().id == networkId
    }
}

private class EmptyNetwork : EmptyOwnableSpace(), Network
{
    override val subtitle: String get() = ""
    override val isPublic: Boolean get() = false
    override val isExplorable: Boolean get() = false
    override val isSSO: Boolean get() = false
    override val isSSOAvatarLocked: Boolean get() = false
    override val ssoAuthenticationUrl: String get() = ""
    override val ssoUseInternalBrowser: Boolean get() = false
    override val supportEnabled: Boolean get() = false
    override val customSupportTitle: String get() = ""
    override val customSupportLink: String get() = ""
    override val externalTermsUrl: String get() = ""
    override val canUpgradeBillingPlan: Boolean get() = false
    override val isGamificationPointsEnabled: Boolean get() = false
    override val hasPrivateCustomFields: Boolean get() = false
    override val badgeCustomFieldId: Long get() = -1
    override fun isFeatureFlagEnabled(flag: FeatureFlag): Boolean = false
    override fun isFeatureFlagEnabled(flag: TransitionalFeatureFlag): Boolean = false
    override val flexSpaceCollections: List<FlexSpaceCollection> get() = emptyList()
    override fun fetchFlexSpaceCollections(handler: SubscriptionHandler?, onSuccess: MNAction?, onError: MNConsumer<CommandError>?) =
        MNCallback.safeInvoke(onError, CommandError.badApplicationState())
    override val primaryCustomField: CustomFieldThinData? get() = null
    override val welcomeChecklist: WelcomeChecklist = WelcomeChecklist()
    override val memberListFeature: MemberList get() = MemberListImpl(-1)
    override val onlineLiveSpaces: OnlineLiveSpaces = OnlineLiveSpaces()
    override val ambassadorLevels: AmbassadorLevels get() = AmbassadorLevels(emptyList())
}
