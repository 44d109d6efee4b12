package com.syrino.android.features.gamification.data

import com.syrino.android.features.gamification.data.enums.GamificationEntityType
import java.io.Serializable

/** Where a gift was sent from (a post or a chat), sent along with the gift. */
data class GamificationSource(
    val entityType: GamificationEntityType,
    val entityId: Long
) : Serializable
