/*
 * Dialog model that sends a gift and reports back through a success or an error callback. It
 * passes the receiver, gift id, message and optional context value and id to
 * NetworkPresenter.sendGift, together with the main activity from MBApplication. Its factory
 * builds only this class.
 */
package com.syrino.android.features.gamification.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.ui.dialogs.compose.BaseComposePopupModel

class SendGiftDialogModel : BaseComposePopupModel() {

    fun sendGift(
        receiverId: Long,
        giftId: Long,
        message: String,
        contextValue: String?,
        contextId: Long?,
        onSuccess: () -> Unit,
        onError: (CommandError) -> Unit,
    ) {
        // The argument order differs from sendGift's own: the message goes after the two context
        // values, and both callbacks are wrapped in lambdas.
        NetworkPresenter.sendGift(
            MBApplication.mainActivity,
            receiverId,
            giftId,
            contextValue,
            contextId,
            message,
            { onSuccess() },
            { onError(it) }
        )
    }

    class Factory : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass != SendGiftDialogModel::class.java) {
                throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
            }
            return SendGiftDialogModel() as T
        }
    }
}
