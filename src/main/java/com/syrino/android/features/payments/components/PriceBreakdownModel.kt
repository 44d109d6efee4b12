package com.syrino.android.features.payments.components

import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.TaxData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * What a plan costs, as the price breakdown shows it: the bundle and the plan chosen (a dual-plan
 * bundle can switch between its two), the buyer's tax id once checked, and the buttons under it.
 */
class PriceBreakdownModel : BaseComponentModel<PriceBreakdownModel>() {

    var bundleData: BundleData = BundleData()

    var planData: PlanData = PlanData()

    /** The buyer's tax id, if they gave one; checked by the server before buying. */
    var taxId: String = ""

    /** The server's check of [taxId]; null until checked. */
    var taxData: TaxData? = null
        private set

    /** Raised while the server checks the tax id; the plan can't change meanwhile. */
    var isTaxBeingCalculated: Boolean = false

    /** The main button (buy); its text follows the plan. */
    var primaryButtonModel: ButtonModel = ButtonModel()

    /** An optional second button under the main one (e.g. another way to pay). */
    var secondaryButtonModel: ButtonModel? = null

    fun setTaxData(taxData: TaxData): PriceBreakdownModel = apply {
        this.taxData = taxData
        markDirty()
    }

    /** A tax id was given and not yet checked. */
    val needsTaxCheck: Boolean
        get() = taxId.isNotBlank() && taxData?.taxId != taxId
}
