package com.syrino.android.features.gamification.screens

import android.os.Bundle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.actions4.PersonDataConsumer
import app.compose.lambdas2.PointsAvailableContent
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.Person
import com.syrino.android.features.gamification.data.GamificationSource
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.compose.BaseSmallDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogModel
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import com.syrino.android.ui.utils.DialogUtil
import java.util.concurrent.atomic.AtomicInteger
import settings.callbacks.DispatchAction

/**
 * Sends [receiver] a gift from [sender]: the network's gifts with their cost, a message, and
 * send. [gamificationSource] (a post or a chat) goes along with the gift. [onConfirm] runs once
 * the gift was sent, before the dialog closes. The sender's points balance (less the chosen gift's
 * cost) shows once their summary is in.
 */
class SendGiftDialog(
    private val receiver: Person = Person.create(),
    private val sender: Person = Person.create(),
    private val gamificationSource: GamificationSource? = null,
) : BaseSmallDialog<SmallDialogModel>() {

    override val viewModel = SmallDialogModel()

    /** Runs once the gift was sent. */
    var onConfirm: () -> Unit = {}

    private var gifts: List<GiftDefinitionData>? by mutableStateOf(null)
    private var selectedGift: GiftDefinitionData? by mutableStateOf(null)
    private var message: String by mutableStateOf("")
    private var isSending: Boolean by mutableStateOf(false)
    private var pointsLoaded: Boolean by mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NetworkPresenter.getGiftDefinitions(
            this,
            MNConsumer<ListData<GiftDefinitionData>> { data -> gifts = data.items },
            MNConsumer<CommandError> { error ->
                DialogUtil.showError(error)
                dismiss()
            },
        )
        // PersonDataConsumer 3 keeps the summary on the sender; DispatchAction 22 (one fetch pending) then shows it.
        NetworkPresenter.getGamificationSummary(
            this,
            sender.id,
            PersonDataConsumer(sender, DispatchAction(AtomicInteger(1), MNAction { pointsLoaded = true }, 22), 3),
            MNConsumer<CommandError> { error -> DialogUtil.showError(error) },
        )
    }

    @Composable
    override fun SmallDialogScope.Body() {
        Column(modifier = Modifier.fillMaxWidth().padding(24.dp)) {
            Text(text = stringResource(R.string.gift_send_title, receiver.firstName), color = MNTheme.colors.textPrimary)
            val available = gifts
            if (available == null) {
                CircularProgressIndicator(Modifier.padding(top = 16.dp))
                return@Column
            }
            available.forEach { gift ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { selectedGift = gift }
                        .padding(vertical = 8.dp),
                ) {
                    Text(text = "${gift.emoji} ${gift.name}", color = MNTheme.colors.textPrimary, modifier = Modifier.weight(1f))
                    Text(
                        text = if (gift.id == selectedGift?.id) "\u2713 ${gift.pointsCost}" else gift.pointsCost.toString(),
                        color = MNTheme.colors.textSecondary,
                    )
                }
            }
            if (pointsLoaded) PointsAvailableContent(sender, selectedGift?.pointsCost ?: 0)()
            OutlinedTextField(
                value = message,
                onValueChange = { message = it },
                label = { Text(stringResource(R.string.gift_message_hint)) },
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            )
            val gift = selectedGift
            if (isSending) {
                CircularProgressIndicator(Modifier.padding(top = 16.dp))
            } else if (gift != null) {
                Text(
                    text = stringResource(R.string.gift_send),
                    color = MNTheme.colors.textPrimary,
                    modifier = Modifier.padding(top = 16.dp).clickable { send(gift) },
                )
            }
        }
    }

    private fun send(gift: GiftDefinitionData) {
        isSending = true
        NetworkPresenter.sendGift(
            this,
            receiver.id,
            gift.id,
            gamificationSource?.entityType?.key,
            gamificationSource?.entityId,
            message.trim(),
            MNAction {
                isSending = false
                ToastUtil.showSuccess(R.string.gift_sent)
                onConfirm.invoke()
                dismiss()
            },
            MNConsumer<CommandError> { error ->
                isSending = false
                DialogUtil.showError(error)
            },
        )
    }
}
