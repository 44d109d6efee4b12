package com.syrino.android.features.feed.components.events

import com.syrino.android.data.models.shared.Avatar

/** What a tapped avatar of an attendee row tells its listener: the avatar and the person behind it. */
typealias AvatarInfo = Avatar
