package com.syrino.android.features.feed.components.polls

import com.syrino.android.features.feed.models.PollPercentageCard

/** The model of a percentage poll card. */
class PollPercentageCompositeModel : PollCompositeModel<PollPercentageCompositeModel, PollPercentageCard>()
