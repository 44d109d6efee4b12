package com.syrino.android.features.live.models

/** A rule between two role sections of the participant list. */
class ParticipantSeparatorItem : ParticipantItem
