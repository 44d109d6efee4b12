package com.syrino.android.features.welcomechecklist.views.dialogs

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistCompleteFragment

/**
 * The "checklist complete" popup: its screen is shown in the full-screen container dialog (the
 * screen is a popup navigation), so [create] hands back that screen.
 */
object WelcomeChecklistCompleteDialog
{
    /** The popup; [onDismiss] runs once the member closed it with "Done". */
    @JvmStatic
    fun create(onDismiss: MNAction): WelcomeChecklistCompleteFragment = WelcomeChecklistCompleteFragment.create(onDismiss)
}
