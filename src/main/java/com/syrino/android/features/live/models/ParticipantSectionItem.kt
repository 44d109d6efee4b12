package com.syrino.android.features.live.models

import com.syrino.android.features.live.constants.LiveBroadcastRole

/** The title row over the participants holding [role]. */
class ParticipantSectionItem(val role: LiveBroadcastRole) : ParticipantItem
