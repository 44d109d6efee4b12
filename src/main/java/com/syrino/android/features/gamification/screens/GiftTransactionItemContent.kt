package com.syrino.android.features.gamification.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.gamification.data.GiftTransactionData

/**
 * One row of a gift history: the gift's emoji, who sent it (or to whom it went), its name and
 * the message that came with it.
 */
@Composable
fun GiftTransactionItemContent(transaction: GiftTransactionData) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = transaction.giftDefinition.emoji, fontSize = 28.sp, modifier = Modifier.padding(end = 12.dp))
        Column {
            // The other member of the transaction: the sender when one is given, else the user.
            val other = if (transaction.sender.isNotEmpty()) transaction.sender else transaction.user
            Text(text = other.fullName, color = MNTheme.colors.textPrimary)
            Text(text = transaction.giftDefinition.name, color = MNTheme.colors.textSecondary)
            if (transaction.message.isNotBlank()) {
                Text(text = transaction.message, color = MNTheme.colors.textTertiary)
            }
        }
    }
}
