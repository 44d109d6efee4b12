/*
 * Builds the plan switch screen from two serialized arguments, the bundle and the plan the member
 * holds now. On setup it shows the current plan's price text, asks the bundle for the opposite
 * plan, and then either ends with a note that no other plan exists or adds a single button that
 * hands that plan to MultiActionConsumer. The arguments are re-read through getters on each
 * access, so nothing is cached between setups.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.feed.screens.MultiActionConsumer
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel

/**
 * Switches the member's subscription to a bundle between its two plans (e.g. monthly and
 * yearly): the plan they have, and a button that moves them to the other one (the change runs
 * through MultiActionConsumer's plan-change branch).
 */
class SettingsPlanToggleFragment : BaseSettingsFragment<SettingsPlanToggleFragment>() {

    companion object {
        const val ARGUMENT_BUNDLE = "bundle"
        const val ARGUMENT_CURRENT_PLAN = "current_plan"

        /** The plan-change branch of [MultiActionConsumer] (its default one). */
        private const val TAG_CHANGE_PLAN = 29

        @JvmStatic
        fun create(bundle: BundleData, currentPlan: PlanData): SettingsPlanToggleFragment =
            SettingsPlanToggleFragment().apply {
                // Reuses any arguments already set and adds both records to them, so the bundle
                // and the plan always travel together.
                arguments = (arguments ?: Bundle()).apply {
                    putSerializable(ARGUMENT_BUNDLE, bundle)
                    putSerializable(ARGUMENT_CURRENT_PLAN, currentPlan)
                }
            }
    }

    /**
     * Re-read from the arguments on every access; an empty BundleData stands in when the argument
     * is missing.
     */
    val bundle: BundleData
        get() = getArgumentSafe(ARGUMENT_BUNDLE, BundleData())

    val currentPlan: PlanData
        get() = getArgumentSafe(ARGUMENT_CURRENT_PLAN, PlanData())

    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(bundle.name)
        addText(getString(R.string.settings_plan_current, currentPlan.buildPriceAmountWithIntervalText().get(this)))
        // Null when the bundle has no plan opposite to the current one, for example a bundle with
        // a single plan; the early return then leaves the screen without a switch button.
        val otherPlan = bundle.getOppositePlan(currentPlan)
        if (otherPlan == null) {
            addText(R.string.settings_plan_no_other)
            return
        }
        // The tap builds a new consumer each time with the fragment, the target plan and tag 29,
        // and passes it the tapped button's model.
        val switchButton = LegacyButtonComponent(
            LegacyButtonModel()
                .setTitle(MNString.fromString(getString(R.string.settings_plan_switch_to, otherPlan.buildPriceAmountWithIntervalText().get(this))))
                .setOnClickHandler(MNConsumer { model -> MultiActionConsumer(this, otherPlan, TAG_CHANGE_PLAN).accept(model) })
        )
        addBodyComponent(switchButton)
    }
}
