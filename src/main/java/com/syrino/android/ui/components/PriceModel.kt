package com.syrino.android.ui.components

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A price: the amount (e.g. "$9.99") and how often it is paid (e.g. "month"; empty for once). */
class PriceModel : BaseComponentModel<PriceModel>() {

    var amountText: MNString = MNString.EMPTY
    var intervalText: MNString = MNString.EMPTY

    val hasInterval: Boolean get() = intervalText.isNotBlank()

    companion object {
        /** The plan's price; a plan that costs nothing reads "Free", a one-time one has no interval. */
        @JvmStatic
        fun createFromPlan(plan: PlanData): PriceModel = PriceModel().apply {
            if (plan.isNotPaid() && !plan.isTokenGated()) {
                amountText = plan.buildPriceAmountWithIntervalText()
            } else {
                amountText = MNString.fromString(plan.buildPriceAmountText())
                if (plan.interval.isNotBlank() && !plan.isOneTimePurchase()) {
                    intervalText = MNString.fromString(plan.interval)
                }
            }
        }
    }
}
