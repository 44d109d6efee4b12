package com.syrino.android.features.feed.components.polls

import com.syrino.android.features.feed.models.PollHotColdCard

/** The model of a hot-cold (continuous scale) poll card. */
class PollHotColdCompositeModel : PollCompositeModel<PollHotColdCompositeModel, PollHotColdCard>()
