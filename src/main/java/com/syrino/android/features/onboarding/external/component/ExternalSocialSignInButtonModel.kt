/*
 * Holds one provider's icon and label plus an optional click handler. signalClick forwards a tap
 * only while the model is enabled and not busy, and does nothing when no handler is set.
 */
package com.syrino.android.features.onboarding.external.component

import androidx.annotation.DrawableRes
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A "continue with ..." button of one identity provider: its [icon] and [text]. */
class ExternalSocialSignInButtonModel(
    @DrawableRes val icon: Int,
    val text: MNString,
    var onClickHandler: MNConsumer<ExternalSocialSignInButtonModel>? = null
) : BaseComponentModel<ExternalSocialSignInButtonModel>()
{
    fun signalClick()
    {
        if (isEnabled && !isBusy) onClickHandler?.accept(this)
    }
}
