/*
 * Builds the filters for a bundle query in a fluent style: each with method overwrites one field
 * and returns the same object, so calls can be chained. A later call replaces whatever an earlier
 * one set. The read-only Value properties turn the stored filters into the arrays that a query
 * reads, and bundle types and group types are mapped to their string forms. The network id is
 * taken from the current network when the object is created, and only withNetworkId or
 * withExternalBundles changes it.
 */
package com.syrino.android.data.models.query

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.BundleType
import com.syrino.android.data.constants.GroupTypes
import com.syrino.android.extensions.iff

@Suppress("DEPRECATION")
class BundleQueryOptions
{
    @Deprecated("TODO P&P remove with PRIVACY_BREAKDOWN feature flag: We no longer will be filtering by bundle type.")
    val bundleTypeValue : Array<String>?
        get() = if (bundleTypes.isEmpty()) {
            null
        } else {
            bundleTypes
                .map { it.toQueryParamStyle() }
                .toTypedArray()
        }

    val excludedBundleIdsValue : LongArray?
        get() = iff(excludedBundleIds.isEmpty(), null, excludedBundleIds)

    val groupTypeValue : Array<String>?
        get() = if (groupTypes.isEmpty()) {
            null
        } else {
            // Each GroupTypes entry is replaced by its value string.
            groupTypes
                .map { it.value }
                .toTypedArray()
        }

    val spaceIdsValue : LongArray?
        get() = iff(spaceIds.isEmpty(), null, spaceIds)

    val spaceTypesValue : Array<String>?
        get() = iff(spaceTypes.isEmpty(), null, spaceTypes)

    val supportedGateTypesValue : Array<String>?
        get() = iff(gateTypes.isEmpty(), null, gateTypes)

    @Deprecated("TODO P&P remove with PRIVACY_BREAKDOWN feature flag: We no longer will be filtering by bundle type.")
    private var bundleTypes : Array<BundleType> = emptyArray()
    private var excludedBundleIds : LongArray = longArrayOf()
    private var gateTypes : Array<String> = emptyArray()
    private var groupTypes : Array<GroupTypes> = emptyArray()
    // Read once at construction, so switching the current network later does not change an
    // existing options object.
    var networkId : Long = Network.current().id
        private set
    private var spaceIds : LongArray = longArrayOf()
    private var spaceTypes : Array<String> = emptyArray()

    fun isExternalOnly(): Boolean
    {
        // The all check is true for an empty array, so a fresh object with no bundle types counts
        // as external-only. After withInternalBundles it returns false.
        return bundleTypes.all {
            it == BundleType.EXTERNAL_SINGLE ||
            it == BundleType.EXTERNAL_MULTIPLE
        }
    }

    fun withExcludedBundleIds(bundleIds : LongArray): BundleQueryOptions
    {
        // The caller's array is stored without a copy, so changing it later changes this filter
        // too.
        excludedBundleIds = bundleIds
        return this
    }

    @Deprecated("TODO P&P remove with PRIVACY_BREAKDOWN feature flag: We no longer will be filtering by bundle type.")
    fun withExternalBundles(targetNetworkId : Long): BundleQueryOptions
    {
        // Replaces any earlier bundle types and also switches networkId to the target network.
        bundleTypes = arrayOf(
            BundleType.EXTERNAL_SINGLE,
            BundleType.EXTERNAL_MULTIPLE
        )
        networkId = targetNetworkId
        return this
    }

    fun withFlexSpaceTypes(): BundleQueryOptions
    {
        // Replaces spaceTypes with the single "FlexSpace" entry.
        spaceTypes = arrayOf("FlexSpace")
        return this
    }

    fun withInternalBundles(): BundleQueryOptions
    {
        bundleTypes = arrayOf(
            BundleType.INTERNAL_SINGLE,
            BundleType.INTERNAL_MULTIPLE
        )
        return this
    }

    fun withNetworkId(networkId : Long): BundleQueryOptions
    {
        this.networkId = networkId
        return this
    }

    fun withPromotionLandingPage(): BundleQueryOptions
    {
        // Both promotion setters assign groupTypes outright, so only the last one called takes
        // effect.
        groupTypes = arrayOf(GroupTypes.PROMOTION_LANDING_PAGE)
        return this
    }

    fun withPromotionSpaceAbout(): BundleQueryOptions
    {
        groupTypes = arrayOf(GroupTypes.PROMOTION_SPACE_ABOUT)
        return this
    }

    fun withSpaceIds(spaceIds : LongArray): BundleQueryOptions
    {
        // Stored by reference, as withExcludedBundleIds does.
        this.spaceIds = spaceIds
        return this
    }

    fun withSupportedGateTypes(gateTypes: Array<String>): BundleQueryOptions
    {
        // Stored by reference, so changes the caller makes to this array later show up in
        // supportedGateTypesValue.
        this.gateTypes = gateTypes
        return this
    }

    // Each constant carries its lowercase gate type string in gateType.
    enum class InternalBundleGateType(val gateType: String)
    {
        APPROVAL("approval"),
        PROFILE_QUESTIONS("profile_questions")
    }
}
