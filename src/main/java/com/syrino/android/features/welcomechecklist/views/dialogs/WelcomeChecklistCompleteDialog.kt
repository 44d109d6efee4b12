package com.syrino.android.features.welcomechecklist.views.dialogs

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistCompleteFragment
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.dialogs.FullScreenContainerDialog

/**
 * Congratulations for finishing the welcome checklist: the full-screen container holding
 * [WelcomeChecklistCompleteFragment], whose "Done" runs [create]'s action (e.g. to leave the
 * checklist screen).
 */
object WelcomeChecklistCompleteDialog {

    @JvmStatic
    fun create(onDismissAction: MNAction?): FullScreenContainerDialog {
        FullScreenContainerDialog.setInitialFragment(WelcomeChecklistCompleteFragment.create(onDismissAction ?: RxUtil.emptyAction))
        return FullScreenContainerDialog()
    }
}
