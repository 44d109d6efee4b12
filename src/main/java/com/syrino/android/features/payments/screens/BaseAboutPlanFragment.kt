package com.syrino.android.features.payments.screens

import android.os.Bundle
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.payments.components.PriceBreakdownModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Base of the screens that present a plan before it is bought (its bundle's about page): shown as
 * popups, outside any space's navigation. Their header video plays through
 * app.callbacks2.FlowConsumer, which hands this screen to the video player.
 *
 * The page shows the bundle's name and pitch and its price breakdown; buying goes to
 * [onBuyButtonClicked] unless [shouldDisableBuy] (e.g. the lite version, a preview).
 */
abstract class BaseAboutPlanFragment : FullComponentFragment(), DisableSpaceContext {

    override fun isPopupNavigation(): Boolean = true

    /** The bundle presented; read from the arguments. */
    open val bundle: BundleData
        get() = getArgumentSafe(ARG_BUNDLE, BundleData())

    /** The space the bundle gives access to. */
    val space: OwnableSpace
        get() = bundle.associatedSpace

    protected val priceBreakdownDriver: PriceBreakdownDriver by lazy {
        PriceBreakdownDriver(this, PriceBreakdownModel().apply {
            bundleData = bundle
            planData = bundle.defaultPlan
        })
    }

    override fun onSetupComponents() {
        addBodyComponent(TextComponent(TextModel().apply { text = bundle.name.toMNString() }))
        if (bundle.pitch.isNotBlank()) {
            addBodyComponent(TextComponent(TextModel().apply { text = MNString.fromString(bundle.pitch) }))
        }
        addFooterComponent(PriceBreakdownComposite(priceBreakdownDriver, this))
    }

    /** A preview (lite version) shows the plan but can't buy it. */
    open fun shouldDisableBuy(): Boolean = isLiteVersion()

    fun isLiteVersion(): Boolean = arguments?.getBoolean(ARG_LITE_VERSION, false) ?: false

    /** The member chose to buy [plan] as [model] shows it. */
    abstract fun onBuyButtonClicked(model: PriceBreakdownModel, plan: PlanData)

    companion object {
        const val ARG_BUNDLE = "bundle"
        const val ARG_LITE_VERSION = "lite_version"

        @JvmStatic
        fun arguments(bundle: BundleData, liteVersion: Boolean): Bundle = Bundle().apply {
            putSerializable(ARG_BUNDLE, bundle)
            putBoolean(ARG_LITE_VERSION, liteVersion)
        }
    }
}
