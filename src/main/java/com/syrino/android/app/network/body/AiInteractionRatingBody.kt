package com.syrino.android.app.network.body

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.features.ai.constants.AiSentiment

/** The member's [sentiment] about an AI answer, and what the answer was used for. */
class AiInteractionRatingBody(
    @SerializedName("sentiment") val sentiment: AiSentiment,
    @SerializedName("targetable_type") val targetableType: TargetableType,
    @SerializedName("targetable_id") val targetableId: Long,
)
