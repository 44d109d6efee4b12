package com.syrino.android.features.payments.components

import app.callbacks.CallbackDispatcher
import app.callbacks2.UiActionRunner
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * The price of the plan [driver] holds, for [fragment]'s about page: the plan's name (tapping it
 * opens the bundle's about page during onboarding), its price, a switch to the bundle's other
 * plan when it has two, and the buy button.
 */
class PriceBreakdownComposite(
    private val driver: PriceBreakdownDriver,
    private val fragment: BaseAboutPlanFragment,
) : BaseCompositeComponent<PriceBreakdownComposite, PriceBreakdownModel>(driver.model) {

    private val planName = TextComponent(TextModel())
    private val price = TextComponent(TextModel())
    private val switchPlan = TextComponent(TextModel())
    private val buyButton = ButtonComponent(model.primaryButtonModel)

    override fun onSetupComponents() {
        // Only during onboarding does the plan's name lead to a preview of its bundle (the first commit's UiActionRunner 6).
        planName.model.onClickHandler = MNConsumer { UiActionRunner(driver, 6).run() }
        switchPlan.model.onClickHandler = MNConsumer { driver.switchPlan() }
        buyButton.model.onClickHandler = MNConsumer { CallbackDispatcher(fragment, this, 13).accept(model.planData) }
        addComponent(planName)
        addComponent(price)
        addComponent(switchPlan)
        addComponent(buyButton)
        model.secondaryButtonModel?.let { addComponent(ButtonComponent(it)) }
    }

    override fun onPopulateView() {
        val plan = model.planData
        planName.model.text = plan.name.ifBlank { model.bundleData.name }.toMNString()
        price.model.text = plan.buildPriceAmountWithIntervalText()
        val other = model.bundleData.getOppositePlan(plan)
        switchPlan.model.toggleGone(other == null || !model.bundleData.isDualPlan())
        if (other != null) {
            switchPlan.model.text = MNString.fromString(
                fragment.getString(R.string.price_breakdown_switch_plan, other.buildPriceAmountWithIntervalText().get(fragment))
            )
        }
        buyButton.model.buttonText = MNString.fromStringRes(if (plan.isNotPaid()) R.string.payment_join_short else R.string.payment_buy_short)
        listOf(planName, price, switchPlan, buyButton).forEach { it.renderAndPopulate() }
    }

    override fun onRenderLayout() {}

    override fun onShowSpinner(busy: Boolean) {
        buyButton.model.markBusy(busy)
    }
}
