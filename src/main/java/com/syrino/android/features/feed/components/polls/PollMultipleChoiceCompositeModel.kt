package com.syrino.android.features.feed.components.polls

import com.syrino.android.features.feed.models.PollMultipleChoiceCard

/** The model of a multiple-choice (list) poll card. */
class PollMultipleChoiceCompositeModel : PollCompositeModel<PollMultipleChoiceCompositeModel, PollMultipleChoiceCard>()
