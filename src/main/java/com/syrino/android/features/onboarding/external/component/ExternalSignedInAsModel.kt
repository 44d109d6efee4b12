package com.syrino.android.features.onboarding.external.component

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** Who is signed in during onboarding ([name], [email]); a tap opens account management. */
class ExternalSignedInAsModel : BaseComponentModel<ExternalSignedInAsModel>()
{
    var name: MNString = MNString.EMPTY
    var email: MNString = MNString.EMPTY
    var onClickHandler: MNConsumer<ExternalSignedInAsModel>? = null

    fun signalClick()
    {
        if (isEnabled && !isBusy) onClickHandler?.accept(this)
    }
}
