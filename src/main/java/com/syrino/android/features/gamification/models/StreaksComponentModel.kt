/*
 * Groups a list of streak days with a list of milestones; the milestones default to empty.
 */
package com.syrino.android.features.gamification.models

import com.syrino.android.features.gamification.data.GamificationMilestoneData
import com.syrino.android.features.gamification.data.StreakDayData

data class StreaksComponentModel(
    val streakDays: List<StreakDayData>,
    val milestonesList: List<GamificationMilestoneData> = emptyList(),
)
