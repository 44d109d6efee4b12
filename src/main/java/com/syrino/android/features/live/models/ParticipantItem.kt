package com.syrino.android.features.live.models

/** A row of a live space's participant list: a person, a role section title or a separator. */
interface ParticipantItem
