/*
 * Lays out the membership's steps as a vertical run of TextComponents, one per step in the steps
 * model. Each populate throws away the previous lines and builds new ones from the current list,
 * so a change to steps shows in full on the next redraw.
 */
package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * The membership's steps, one line each: a done step is greyed out, a step the user can act on
 * runs its action when tapped.
 */
class InternalMembershipStatusComposite(model: InternalMembershipStatusStepsModel) :
    BaseCompositeComponent<InternalMembershipStatusComposite, InternalMembershipStatusStepsModel>(model)
{
    private val lines = mutableListOf<TextComponent>()

    override fun onSetupComponents() = Unit

    override fun onPopulateView()
    {
        // The old lines are removed first. Without this, every repopulate would append a second
        // copy of all the steps.
        lines.forEach { removeComponent(it) }
        lines.clear()
        model.steps.forEach { step ->
            val line = TextComponent(TextModel().apply {
                text = MNString.fromStringRes(if (step.isComplete) R.string.onb_s7_step_done else R.string.onb_s7_step_todo, step.title)
                color = if (step.isComplete) ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)
                    else ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
                // Only actionable steps get a handler, so tapping a finished or passive step does
                // nothing.
                if (step.isActionable) setOnClickHandler { step.execute() }
            }).withDefaultHorizontalMargins().withBottomMarginRes(R.dimen.size_s)
            lines.add(line)
            addComponent(line)
        }
    }

    override fun onRenderLayout() = Unit
}
