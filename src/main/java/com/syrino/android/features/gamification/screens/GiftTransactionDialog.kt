package com.syrino.android.features.gamification.screens

import android.os.Bundle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.actions2.ActionRunner
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.json.TargetableData
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.gamification.data.GiftTransactionData
import com.syrino.android.features.gamification.models.GiftTransactionDialogModel
import com.syrino.android.ui.dialogs.compose.BaseSmallDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogScope

/**
 * One gift a member got or sent: the gift, who sent it and their message. The member can open
 * the post or comment the gift was sent for (ActionRunner kind 4) or message the sender.
 */
class GiftTransactionDialog : BaseSmallDialog<GiftTransactionDialogModel>() {

    companion object {
        private const val ARG_TRANSACTION = "transaction"

        @JvmStatic
        fun create(transaction: GiftTransactionData): GiftTransactionDialog =
            GiftTransactionDialog().apply {
                arguments = Bundle().apply { putSerializable(ARG_TRANSACTION, transaction) }
            }
    }

    override val viewModel: GiftTransactionDialogModel by viewModels { GiftTransactionDialogModel.Factory() }

    val transaction: GiftTransactionData
        get() = getArgumentSafe(ARG_TRANSACTION, GiftTransactionData())

    /** What the gift was sent for: the transaction carries its targetable. */
    val targetable: TargetableData
        get() = transaction

    @Composable
    override fun SmallDialogScope.Body() {
        val opening: MutableState<Boolean> = remember { mutableStateOf(false) }
        val gift = transaction.giftDefinition
        Column(modifier = Modifier.fillMaxWidth().padding(24.dp)) {
            Text(text = "${gift.emoji} ${gift.name}", color = MNTheme.colors.textPrimary)
            Text(
                text = stringResource(R.string.gift_from, transaction.sender.firstName),
                color = MNTheme.colors.textSecondary,
                modifier = Modifier.padding(top = 4.dp),
            )
            if (transaction.message.isNotBlank()) {
                Text(text = transaction.message, color = MNTheme.colors.textPrimary, modifier = Modifier.padding(top = 12.dp))
            }
            if (targetable.targetableType in setOf(TargetableType.POST, TargetableType.COMMENT, TargetableType.CHAT)) {
                if (opening.value) {
                    CircularProgressIndicator(Modifier.padding(top = 16.dp))
                } else {
                    Text(
                        text = stringResource(R.string.gift_open_target),
                        color = MNTheme.colors.textPrimary,
                        modifier = Modifier.padding(top = 16.dp).clickable {
                            ActionRunner(this@GiftTransactionDialog, opening, 4, this@Body).invoke()
                        },
                    )
                }
            }
            Text(
                text = stringResource(R.string.gift_message_sender),
                color = MNTheme.colors.textPrimary,
                modifier = Modifier.padding(top = 16.dp).clickable {
                    PairConversationDetailFragment.launchForMember(transaction.sender)
                    dismiss()
                },
            )
        }
    }
}
