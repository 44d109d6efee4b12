/*
 * Pairs gift definitions with counts keyed by definition id; the count map defaults to empty.
 */
package com.syrino.android.features.gamification.models

import com.syrino.android.features.gamification.data.GiftDefinitionData

data class GiftsCountModel(
    val giftCountByDefinitionId: Map<Long, Int> = emptyMap(),
    val giftDefinitions: List<GiftDefinitionData>,
)
