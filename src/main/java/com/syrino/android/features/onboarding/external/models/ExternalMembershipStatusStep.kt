package com.syrino.android.features.onboarding.external.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import java.io.Serializable

/**
 * One step of the membership status: what the user has to do (answer the questions, pay, wait
 * for the hosts) and whether it is done. A step the user can act on runs [action] when tapped.
 */
class ExternalMembershipStatusStep(
    val title: MNString,
    val isComplete: Boolean,
    private val action: MNAction? = null
) : Serializable
{
    val isActionable: Boolean
        get() = !isComplete && action != null

    fun execute()
    {
        if (isActionable) action?.run()
    }
}
