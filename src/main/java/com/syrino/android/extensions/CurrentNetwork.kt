package com.syrino.android.extensions

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space

/** Whether this space is the network the user is in now (compared by id, read at call time). */
fun Space.isCurrentNetwork(): Boolean = Network.hasCurrent() && id == Network.current().id
