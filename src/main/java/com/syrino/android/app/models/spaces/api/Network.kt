package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.NetworkImpl
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.data.json.space.NetworkData

/**
 * A community: the root ownable space that the user signs in to, with its settings and feature
 * flags.
 */
interface Network : OwnableSpace
{
    val subtitle: String

    /** Avatar for light backgrounds, and the one for dark ones. */
    val lightAvatarUrl: String
    val darkAvatarUrl: String

    /** Whether the current user is a host of the network. */
    val isHost: Boolean

    val isPublic: Boolean
    val isJoinable: Boolean
    val isExplorable: Boolean

    /** Joinable on request, but not open to all (neither public nor secret). */
    fun isPrivate(): Boolean = isJoinable && !isPublic

    /** Hidden: only invited people can join. */
    fun isSecret(): Boolean = !isJoinable

    /** Whether joining needs payment, approval or screening questions. */
    val isAccessGated: Boolean
    fun isPaid(): Boolean

    val isSSO: Boolean
    val isSSOAvatarLocked: Boolean
    val ssoAuthenticationUrl: String
    val ssoUseInternalBrowser: Boolean

    val supportEnabled: Boolean
    val customSupportTitle: String
    val customSupportLink: String
    val canUpgradeBillingPlan: Boolean
    val isGamificationPointsEnabled: Boolean
    val hasPrivateCustomFields: Boolean

    /** -1 when the network shows no custom field as a badge. */
    val badgeCustomFieldId: Long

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
    }
}

private class EmptyNetwork : EmptyOwnableSpace(), Network
{
    override val subtitle: String get() = ""
    override val lightAvatarUrl: String get() = ""
    override val darkAvatarUrl: String get() = ""
    override val isHost: Boolean get() = false
    override val isPublic: Boolean get() = false
    override val isJoinable: Boolean get() = false
    override val isExplorable: Boolean get() = false
    override val isAccessGated: Boolean get() = false
    override fun isPaid(): Boolean = false
    override val isSSO: Boolean get() = false
    override val isSSOAvatarLocked: Boolean get() = false
    override val ssoAuthenticationUrl: String get() = ""
    override val ssoUseInternalBrowser: Boolean get() = false
    override val supportEnabled: Boolean get() = false
    override val customSupportTitle: String get() = ""
    override val customSupportLink: String get() = ""
    override val canUpgradeBillingPlan: Boolean get() = false
    override val isGamificationPointsEnabled: Boolean get() = false
    override val hasPrivateCustomFields: Boolean get() = false
    override val badgeCustomFieldId: Long get() = -1
    override fun isFeatureFlagEnabled(flag: FeatureFlag): Boolean = false
    override fun isFeatureFlagEnabled(flag: TransitionalFeatureFlag): Boolean = false
}
