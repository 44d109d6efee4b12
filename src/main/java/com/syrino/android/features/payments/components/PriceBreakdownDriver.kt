package com.syrino.android.features.payments.components

import app.callbacks.CallbackDispatcher
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil

/**
 * Drives a price breakdown for [handler]'s screen: holds the [model] shown, switches plans and
 * has the buyer's tax id checked before the breakdown is final. [payload] (what is being bought)
 * and [breakdownModel] (what is shown) are both the model.
 */
class PriceBreakdownDriver(
    private val handler: SubscriptionHandler,
    val model: PriceBreakdownModel = PriceBreakdownModel(),
    /** Told whether the checked tax id is valid. */
    private val onTaxIdChecked: MNConsumer<Boolean>? = null,
) {
    val payload: PriceBreakdownModel get() = model

    val breakdownModel: PriceBreakdownModel get() = model

    val isCalculatingTax: Boolean get() = model.isTaxBeingCalculated

    /** Told the plan chosen after each plan switch. */
    var onPlanChanged: MNConsumer<com.syrino.android.data.json.finance.PlanData>? = null

    fun setIsTaxBeingCalculated(calculating: Boolean) {
        model.isTaxBeingCalculated = calculating
        model.markBusy(calculating)
        model.markDirty()
    }

    /**
     * Starts the server's check of the buyer's tax id when one was given and not yet checked
     * (the answer comes through CallbackDispatcher kind 8). False when nothing had to be checked.
     */
    fun fetchTaxIfNeeded(): Boolean {
        if (!model.needsTaxCheck) return false
        setIsTaxBeingCalculated(true)
        NetworkPresenter.validateTaxId(
            handler,
            model.taxId,
            CallbackDispatcher(this, onTaxIdChecked, 8),
            MNConsumer<CommandError> { error ->
                setIsTaxBeingCalculated(false)
                DialogUtil.showError(error)
            },
        )
        return true
    }

    /**
     * Moves a dual-plan bundle to its other plan, unless the tax check is running (the switch is
     * disabled meanwhile); the breakdown redraws once the tax is known.
     */
    fun switchPlan() {
        if (isCalculatingTax) return
        val bundle = model.bundleData
        model.planData = if (model.planData.id == bundle.secondPlan.id) bundle.firstPlan else bundle.secondPlan
        if (!fetchTaxIfNeeded()) refreshBreakdown(true)
        onPlanChanged?.accept(model.planData)
    }

    /** Redraws the breakdown for the chosen plan; [planChanged] also redraws the buttons. */
    fun refreshBreakdown(planChanged: Boolean) {
        if (planChanged) model.primaryButtonModel.markDirty()
        model.markDirty()
    }
}
