package com.syrino.android.features.gamification.models

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.ui.dialogs.compose.BaseComposePopupModel

/** State of a gift transaction's dialog: whether it is opening what the gift was sent for. */
class GiftTransactionDialogModel : BaseComposePopupModel() {

    /** Raised while the post or comment the gift was sent for is being opened. */
    var isOpeningTarget: Boolean by mutableStateOf(false)

    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass != GiftTransactionDialogModel::class.java) {
                throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
            }
            return GiftTransactionDialogModel() as T
        }
    }
}
