package com.syrino.android.extensions

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.flexspaces.api.GreenRoom

/**
 * The network's green room, where its hosts wait before going live: the first space of its
 * collections that is one; null when the network has none.
 */
val Network.greenRoomData: GreenRoom?
    get() = flexSpaceCollections.asSequence()
        .flatMap { it.flexSpaces.asSequence() }
        .filterIsInstance<GreenRoom>()
        .firstOrNull()
