/*
 * Holds the gift-transaction screen state for one user. It keeps a pageable list model and a
 * scroll state for each of the received and sent tabs, plus the selected tab index. The factory
 * builds it from the user id, and scrollToTop reads the selected index to choose which list to
 * reset.
 */
package com.syrino.android.features.gamification.models

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.features.gamification.data.enums.GiftTransactionType
import com.syrino.android.features.gamification.managers.GiftTransactionsPageableModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

class GiftTransactionsFragmentModel(
    val userId: Long,
) : BaseComposeFragmentModel<GiftTransactionsFragmentModel>() {

    val receivedListState: LazyListState = LazyListState()
    val sentListState: LazyListState = LazyListState()

    var receivedGiftTransactions = GiftTransactionsPageableModel
        .create(userId, GiftTransactionType.RECEIVED)

    var sentGiftTransactions = GiftTransactionsPageableModel
        .create(userId, GiftTransactionType.SENT)

    /**
     * This is Compose state, so reads through getSelectedTabIndex during composition update when
     * setSelectedTabIndex changes it. It starts on tab 0.
     */
    private val selectedTabIndex: MutableIntState = mutableIntStateOf(0)

    fun getSelectedTabIndex(): Int = selectedTabIndex.intValue

    fun setSelectedTabIndex(index: Int) {
        selectedTabIndex.intValue = index
    }

    suspend fun scrollToTop() {
        val currentSelectedTabIndex = getSelectedTabIndex()
        // Tab indices are compared with enum ordinals, so the tab order must follow the
        // declaration order of GiftTransactionType. An index matching neither does nothing.
        when {
            currentSelectedTabIndex == GiftTransactionType.RECEIVED.ordinal -> {
                receivedListState.scrollToItem(0)
            }

            currentSelectedTabIndex == GiftTransactionType.SENT.ordinal -> {
                sentListState.scrollToItem(0)
            }
        }
    }

    class Factory(
        val userId: Long,
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only this exact class is accepted and any other throws, which is what makes the
            // unchecked cast below hold.
            if (modelClass != GiftTransactionsFragmentModel::class.java) {
                throw IllegalArgumentException("Unknown ViewModel class: $modelClass")
            }
            return GiftTransactionsFragmentModel(userId) as T
        }
    }
}
