package com.syrino.android.features.gamification.screens

import android.os.Bundle
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.gifts.FetchMoreGiftsContinuation
import app.lambdas.DispatchingLambda
import app.ui.lambdas.SwitchLambda
import app.ui.lambdas2.SwitchedLambda
import app.welcome.DeferredCallback
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.gamification.data.enums.GiftTransactionType
import com.syrino.android.features.gamification.managers.GiftTransactionsPageableModel
import com.syrino.android.features.gamification.models.GiftTransactionsFragmentModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragment

/**
 * A member's gift history: two tabs (gifts received, gifts sent, in [GiftTransactionType] order),
 * each a paged list of [GiftTransactionItemContent] rows that keeps its own scroll position and
 * can be pulled to refresh.
 */
class GiftTransactionsFragment : BaseComposeFragment<GiftTransactionsFragmentModel>() {

    companion object {
        const val ARGUMENT_USER_ID = "user_id"

        @JvmStatic
        fun create(userId: Long): GiftTransactionsFragment =
            GiftTransactionsFragment().apply {
                arguments = Bundle().apply { putLong(ARGUMENT_USER_ID, userId) }
            }
    }

    val userId: Long get() = getArgumentSafe(ARGUMENT_USER_ID, -1L)

    override val viewModel: GiftTransactionsFragmentModel by viewModels {
        GiftTransactionsFragmentModel.Factory(userId)
    }

    @Composable
    override fun TitleComponentSlot() {
        Text(
            text = stringResource(R.string.gift_transactions_title),
            color = MNTheme.colors.textPrimary,
            modifier = Modifier.fillMaxWidth().padding(16.dp),
        )
    }

    @Composable
    override fun Screen(content: (@Composable (() -> Unit))?) {
        MNTheme {
            Column(modifier = Modifier.fillMaxSize()) {
                content?.invoke()
                val selectedTabIndex = viewModel.getSelectedTabIndex()
                TabRow(selectedTabIndex = selectedTabIndex) {
                    GiftTransactionType.entries.forEach { type ->
                        Tab(
                            selected = selectedTabIndex == type.ordinal,
                            onClick = { DeferredCallback(this@GiftTransactionsFragment, type.ordinal, 2).invoke() },
                            text = {
                                Text(
                                    text = stringResource(
                                        if (type == GiftTransactionType.RECEIVED) R.string.gift_transactions_received
                                        else R.string.gift_transactions_sent
                                    ),
                                )
                            },
                        )
                    }
                }
                if (selectedTabIndex == GiftTransactionType.SENT.ordinal) {
                    GiftTransactionList(viewModel.sentGiftTransactions, viewModel.sentListState)
                } else {
                    GiftTransactionList(viewModel.receivedGiftTransactions, viewModel.receivedListState)
                }
            }
        }
    }

    /**
     * One tab's list: the loaded transactions (or, once the first page came back empty, the empty
     * state), then a row that asks for the next page when it comes into view.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun GiftTransactionList(model: GiftTransactionsPageableModel, listState: LazyListState) {
        val isRefreshing: MutableState<Boolean> = remember(model) { mutableStateOf(false) }
        val emptyContent = stringResource(R.string.gift_transactions_empty).let { empty ->
            { scope: LazyListScope ->
                scope.item {
                    Text(
                        text = empty,
                        color = MNTheme.colors.textSecondary,
                        modifier = Modifier.fillMaxWidth().padding(24.dp),
                    )
                }
            }
        }
        PullToRefreshBox(
            isRefreshing = isRefreshing.value,
            onRefresh = { SwitchLambda(model, isRefreshing, 10).invoke() },
            modifier = Modifier.fillMaxSize(),
        ) {
            LazyColumn(state = listState, modifier = Modifier.fillMaxSize().testTag(model.type.key)) {
                SwitchedLambda(model, emptyContent, 7).invoke(this)
                if (model.nextPageLoadStrategy.hasMore) {
                    item(key = "next page") {
                        // Asks for the next page each time this row is shown after the list grew.
                        LaunchedEffect(model.items.size) {
                            FetchMoreGiftsContinuation({ DispatchingLambda(18).invoke(it) }, model).invoke(this)
                        }
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(24.dp),
                            horizontalArrangement = Arrangement.Center,
                        ) {
                            if (model.nextPageLoadStrategy.isFetching) CircularProgressIndicator()
                        }
                    }
                }
            }
        }
    }

    override fun canScrollUp(): Boolean =
        (if (viewModel.getSelectedTabIndex() == GiftTransactionType.SENT.ordinal) viewModel.sentListState
        else viewModel.receivedListState).canScrollBackward

    override fun canScrollDown(): Boolean =
        (if (viewModel.getSelectedTabIndex() == GiftTransactionType.SENT.ordinal) viewModel.sentListState
        else viewModel.receivedListState).canScrollForward
}
