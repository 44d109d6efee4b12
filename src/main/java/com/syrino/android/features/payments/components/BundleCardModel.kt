package com.syrino.android.features.payments.components

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * What a bundle card shows: the bundle (a thin one from a search result, or the full one once
 * fetched) and the plan it offers, which is the bundle's suggested plan. Everything the card
 * draws is read from these two.
 */
class BundleCardModel : BaseComponentModel<BundleCardModel>() {

    var bundle: BundleThinData = BundleThinData()
        private set

    /** The plan the action button buys: the bundle's suggested plan. */
    var plan: PlanData = PlanData()
        private set

    /** Shows [bundle]; call markDirty afterwards to redraw. */
    fun populateFromBundle(bundle: BundleThinData): BundleCardModel {
        this.bundle = bundle
        this.plan = bundle.suggestedPlan
        return this
    }

    /** The full bundle when it was fetched; null while the card holds a search result's thin one. */
    val fullBundle: BundleData?
        get() = bundle as? BundleData

    // region Header and avatars

    fun hasHeader(): Boolean = bundle.headerImageUrl.isNotBlank()

    val headerImageUrl: String
        get() = bundle.headerImageUrl

    /**
     * The network's avatar leads the row when the network itself is one of the bundle's products;
     * blank (no leading avatar) otherwise.
     */
    val leadingAvatar: String
        get() {
            val network = bundle.products.filterIsInstance<Network>().firstOrNull() ?: return ""
            return ifDarkLight(network.darkAvatarUrl, network.lightAvatarUrl)
        }

    /** The products' avatars, as the server sends them with the bundle. */
    val avatarUrls: List<String>
        get() = bundle.avatarUrls

    /** How many products the avatars stand for; never less than the avatars shown. */
    val totalAvatarCount: Int
        get() = maxOf(bundle.totalProductCount, bundle.avatarUrls.size)

    // endregion

    // region Texts

    val title: String
        get() = bundle.name

    fun hasSalesPitch(): Boolean = bundle.pitch.isNotBlank()

    val salesPitch: String
        get() = bundle.pitch

    // endregion

    // region Price

    /**
     * A full bundle says whether it can be bought here; a thin one can be when it has plans. When
     * it can't, the card offers more details instead of a price.
     */
    val canPurchaseDigitalPlans: Boolean
        get() = fullBundle?.canBuy ?: bundle.hasPlans()

    /** The plan whose price the card shows: the cheapest one when the bundle has several. */
    val pricedPlan: PlanData
        get() = bundle.plans.minByOrNull { it.amount } ?: plan

    /** "Starting at" goes above the price when the bundle's plans don't all cost the same. */
    val showStartingAtText: Boolean
        get() = bundle.plans.map { it.amount }.distinct().size > 1

    val showTokenNeededText: Boolean
        get() = pricedPlan.isTokenGated()

    val price: MNString
        get() = if (bundle.isNonpaid()) MNString.fromStringRes(R.string.free) else pricedPlan.buildPriceAmountWithIntervalText()

    val priceColor: MNColor
        get() = Network.intermediate(true).theme.textLinkDarkLightModeColor

    // endregion

    // region Button and badge

    /**
     * The card has an action button while the bundle is not bought yet and offers a plan that can
     * be taken here: one that can be bought, or a free one to join.
     */
    fun hasButton(): Boolean =
        !hasPurchasedBadge() && !plan.isEmpty() && (canPurchaseDigitalPlans || plan.isFree() || bundle.isNonpaid())

    /** A token-gated plan is bought through a wallet, not from the card. */
    val isTokenGatedPlanCard: Boolean
        get() = plan.isTokenGated()

    fun hasPurchasedBadge(): Boolean = bundle.id >= 0 && User.current().hasAcquiredBundle(bundle.id)

    /** The action button's label: join, subscribe or buy, as the buy buttons elsewhere say it. */
    val buttonText: MNString
        get() = fullBundle?.let { PaymentUtils.getBuyButtonShort(it, plan) } ?: when {
            bundle.isNonpaid() || plan.isFree() -> MNString.fromStringRes(R.string.payment_join_short)
            else -> MNString.fromStringRes(R.string.payment_buy_short_with_price, plan.buildPriceAmountText())
        }

    // endregion
}
