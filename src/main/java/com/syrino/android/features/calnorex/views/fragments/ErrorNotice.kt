package com.syrino.android.features.calnorex.views.fragments

import com.syrino.android.models.utils.ToastUtil
import timber.log.Timber

/** Tells the member that a request of the members screen failed, without leaving the screen. */
object ErrorNotice
{
    /** Shows [message] as an error toast; a blank message is only logged. */
    @JvmStatic
    fun present(message: String?)
    {
        Timber.w("Members screen error: %s", message)
        if (!message.isNullOrBlank()) {
            ToastUtil.showError(message)
        }
    }
}
