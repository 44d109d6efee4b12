/*
 * Marked @Immutable so Compose can treat it as stable. It holds the receiver, the sender, the gift
 * definitions and an optional gamification source that defaults to null.
 */
package com.syrino.android.features.gamification.models

import androidx.compose.runtime.Immutable
import com.syrino.android.data.models.Person
import com.syrino.android.features.gamification.data.GamificationSource
import com.syrino.android.features.gamification.data.GiftDefinitionData

@Immutable
data class SendGiftModel(
    val receiver: Person,
    val sender: Person,
    val giftDescriptions: List<GiftDefinitionData>,
    val gamificationSource: GamificationSource? = null
)
