package com.syrino.android.features.welcomechecklist.components

import app.delayed.WelcomeChecklistAction
import com.syrino.android.R
import com.syrino.android.TechDebt
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistFragment
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * The welcome checklist panel over the main tabs: how many steps of the current network's
 * checklist are done. [model]'s listener (app.delayed.WelcomeChecklistAction 0: congratulations, the panel
 * gone) hears when the last step of a checklist shown unfinished is done; a complete one is gone. A tap opens the checklist's
 * screen (once: app.delayed.NavigationAction 0/5 close it only when it is on top).
 */
class WelcomeChecklistComposite(model: WelcomeProgressModel) :
    BaseCompositeComponent<WelcomeChecklistComposite, WelcomeProgressModel>(model)
{
    private val progress = TextComponent(TextModel())

    override fun onSetupComponents()
    {
        addComponent(progress)
        progress.model.setColor(MNColor.textSecondaryColor)
        progress.model.setOnClickHandler {
            if (!FragmentNavigator.isShowingFragment(WelcomeChecklistFragment::class.java)) WelcomeChecklistFragment().show()
        }
    }

    override fun onRenderLayout()
    {
        val checklist = Network.current().welcomeChecklist
        model.completedCount = checklist.completedCount
        model.totalCount = checklist.totalCount
        // Completion is heard only after an unfinished checklist was shown: its last step done congratulates once.
        model.onChecklistComplete = if (checklist.isLoaded && !checklist.isComplete()) ({ WelcomeChecklistAction(this, 0).run() }) else null
        // A complete checklist is gone, as WelcomeChecklistAction 0 leaves it after the congratulations.
        if (checklist.isComplete()) model.toggleGone()
        progress.model.setText(
            TechDebt.resolveString(R.string.welcome_checklist_progress, model.completedCount, model.totalCount).toMNString()
        )
        progress.renderAndPopulate()
    }

    override fun onPopulateView() {}
}
