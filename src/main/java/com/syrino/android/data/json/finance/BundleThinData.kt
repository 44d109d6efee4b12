/*
 * Gson-mapped bundle model that keeps products and plans inside ListData wrappers and exposes them
 * through derived getters. The plan getters (firstPlan, secondPlan, defaultPlan, suggestedPlan)
 * fall back to a new empty PlanData instead of null, so callers never get a missing plan. Pricing
 * checks combine pricingType with flags on the plans. gateType combines the approval and question
 * flags with gating state read from Network.intermediate(true). The companion wraps bundles into
 * SearchResultData entries.
 */
package com.syrino.android.data.json.finance

import android.annotation.SuppressLint

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.BundleType
import com.syrino.android.data.constants.PricingType
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.extensions.firstOrElse
import com.syrino.android.extensions.secondOrElse

import kotlin.jvm.JvmStatic

@SuppressLint("WrongConstant")
open class BundleThinData : BundleTinyData() {

    @SerializedName("approval_enabled")                 var approvalEnabled = false
    @Deprecated("TODO P&P: This is no longer needed as we are moving toward using the [GroupTypes] enumeration to determine the set of bundles that should be shown in the UI.")
    @SerializedName("bundle_type")                      var bundleType: BundleType? = null
    @SerializedName("pricing_type")                     var pricingType: PricingType? = null
    @SerializedName("profile_questions_enabled")        var profileQuestionsEnabled = false
    @SerializedName("pitch")                            var pitch = ""
    /**
     * The default of -1 leaves suggestedPlan falling back to defaultPlan, unless some plan
     * actually has id -1.
     */
    @SerializedName("suggested_plan_id")                var suggestedPlanId: Long = -1
    /**
     * -1 means unset. hasAnnualDiscount treats zero and any negative value as no discount.
     */
    @SerializedName("annual_discount_percent")          var annualDiscountPercent = -1
    /**
     * Read through products, firstProduct and productCount. totalProductCount reads the wrapper's
     * totalCount instead of the number of parsed items.
     */
    @SerializedName("products")                         private var productsListData: ListData<SearchResultData> = ListData()
    @SerializedName("plans")                            private var plansListData: ListData<PlanData> = ListData()
    @SerializedName("header_image_url")                 var headerImageUrl = ""
    @SerializedName("header_video")                     var headerVideo: HeaderVideoData = HeaderVideoData()
    @SerializedName("profile_questions")                val profileQuestions: ArrayList<RequestAccessQuestionData> = ArrayList()
    @SerializedName("archived_at")                      var archivedAt = ""
    @SerializedName("landing_space_id")                 var customLandingSpaceId: Long = -1

    //region General

    fun buildPriceString(): MNString {
        // A NONPAID bundle yields an empty string even when it has plans. Otherwise firstPlan is
        // used, which is an empty PlanData when there are no plans.
        return if (isNonpaid()) {
            MNString.EMPTY
        } else {
            firstPlan.buildPriceAmountWithIntervalText()
        }
    }

    fun hasAnnualDiscount(): Boolean = annualDiscountPercent > 0

    fun hasHeaderVideo(): Boolean = !headerVideo.isEmpty()

    /**
     * Matches by id only and needs exactly one match, so a list holding the same id twice returns
     * false.
     */
    fun hasPlan(plan: PlanData): Boolean = plans.count { it.id == plan.id } == 1

    fun hasPlans(): Boolean = plans.isNotEmpty()

    /**
     * Only the first plan decides this; later free plans are ignored.
     */
    open fun isFree(): Boolean = plans.isNotEmpty() && plans.first().isFree()

    fun isNonpaid(): Boolean = pricingType == PricingType.NONPAID

    @Deprecated("TODO P&P: This is no longer needed as we are moving toward using the [GroupTypes] enumeration to determine the set of bundles that should be shown in the UI.")
    fun isExternalBundle(): Boolean = bundleType == BundleType.EXTERNAL_SINGLE || bundleType == BundleType.EXTERNAL_MULTIPLE

    @Deprecated("TODO P&P: This is no longer needed as we are moving toward using the [GroupTypes] enumeration to determine the set of bundles that should be shown in the UI.")
    fun isInternalBundle(): Boolean = bundleType == BundleType.INTERNAL_SINGLE || bundleType == BundleType.INTERNAL_MULTIPLE

    @Deprecated("TODO P&P: This is no longer needed as we are moving toward using the [GroupTypes] enumeration to determine the set of bundles that should be shown in the UI.")
    fun isMultiProductBundle(): Boolean = bundleType == BundleType.EXTERNAL_MULTIPLE || bundleType == BundleType.INTERNAL_MULTIPLE

    @Deprecated("TODO P&P: This is no longer needed as we are moving toward using the [GroupTypes] enumeration to determine the set of bundles that should be shown in the UI.")
    fun isSingleProductBundle(): Boolean = bundleType == BundleType.EXTERNAL_SINGLE || bundleType == BundleType.INTERNAL_SINGLE

    /**
     * A bundle with no plans and a pricing type other than NONPAID returns true, because isFree is
     * false for an empty list.
     */
    fun isNotFreeOrNonpaid(): Boolean = !isNonpaid() && !isFree()

    //endregion

    //region Derived Info

    val allQuestionsRequired: Boolean get() = profileQuestions.all { it.isRequired() }

    val allQuestionsOptional: Boolean get() = profileQuestions.none { it.isRequired() }

    /**
     * A null bundleType is neither external nor multi-product, so it resolves to firstProduct, the
     * same as an internal single bundle.
     */
    val associatedSpace: OwnableSpace get() = if (!isExternalBundle() && !isMultiProductBundle()) firstProduct else Network.intermediate(true)

    /**
     * Exactly two plans selects the second one. One or three plans select the first.
     */
    val defaultPlan: PlanData get() = if (isDualPlan()) secondPlan else firstPlan

    val firstPlan: PlanData get() = plans.firstOrElse(PlanData())

    // Falls back to the empty space when the first product is not a valid ownable space
    val firstProduct: OwnableSpace get() = (productsListData.items.firstOrNull()?.toSpace() as? OwnableSpace)
        ?.takeIf { it.isValid() }
        ?: OwnableSpace.EMPTY

    val gateType: GateType get()   {
        // The PRIVACY_BREAKDOWN flag picks whether network access gating or the network's paid
        // state decides gating. Either way the value comes from the network, not the bundle.
        val isGated = if (Network.intermediate(true).isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
            Network.intermediate(true).isAccessGated
        } else {
            Network.intermediate(true).isPaid()
        }
        return if (isGated) {
            when {
                // The combined case must come first; otherwise a bundle with both flags would
                // match QUESTIONS_ONLY.
                approvalEnabled && profileQuestionsEnabled -> GateType.QUESTIONS_WITH_APPROVAL
                profileQuestionsEnabled -> GateType.QUESTIONS_ONLY
                approvalEnabled -> GateType.APPROVAL_ONLY
                else -> GateType.GATELESS
            }
        } else {
            GateType.GATELESS
        }
    }

    fun getOppositePlan(plan: PlanData): PlanData? {
        // Returns null when there are fewer than two plans or the plan is not uniquely present.
        // Otherwise it returns the first plan with the same currency and a different interval; for
        // example, a monthly USD plan yields an annual USD plan if one exists, or else null.
        return plans
            .takeIf { it.size > 1 && hasPlan(plan) }
            ?.firstOrNull { it.currency == plan.currency && it.interval != plan.interval }
    }

    fun isDualPlan() = planCount == 2

    override fun isEmpty(): Boolean {
        // Having no plans makes the bundle empty whatever the parent class reports.
        return plans.isEmpty() || super.isEmpty()
    }

    fun isSinglePlan() = planCount == 1

    val planCount: Int get() = plans.size

    val plans: List<PlanData> get() = plansListData.items

    val productCount: Int get() = productsListData.items.size

    /**
     * Items whose toSpace result is not an OwnableSpace are dropped, so this list can be shorter
     * than productCount.
     */
    val products: List<OwnableSpace> get() {
        return productsListData.items
            .map { it.toSpace() }
            .filterIsInstance<OwnableSpace>()
    }

    /**
     * Falls back to an empty PlanData when there are fewer than two plans.
     */
    val secondPlan: PlanData get() = plans.secondOrElse(PlanData())

    val suggestedPlan: PlanData
        get() {
            if (plans.isEmpty()) {
                return PlanData()
            }

            // If no plan matches suggestedPlanId, this falls back to defaultPlan: the second plan
            // for a dual-plan bundle, otherwise the first.
            return plans.firstOrNull { it.id == suggestedPlanId } ?: defaultPlan
        }

    val totalProductCount: Int get() = productsListData.totalCount

    companion object {

        @JvmStatic
        fun toHackSearchResult(list: List<BundleThinData>): ArrayList<SearchResultData> {
            return list.map { bundle ->
                SearchResultData().also {
                    it.id = bundle.id.toString()
                    it.bundle = bundle
                }
            }
                .toCollection(ArrayList())
        }
    }

    //endregion

    enum class GateType {
        GATELESS,
        QUESTIONS_ONLY,
        APPROVAL_ONLY,
        QUESTIONS_WITH_APPROVAL
    }
}
