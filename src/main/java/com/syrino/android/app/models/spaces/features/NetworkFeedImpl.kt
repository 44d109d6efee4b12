package com.syrino.android.app.models.spaces.features

import com.syrino.android.app.models.spaces.NetworkImpl
import com.syrino.android.data.json.space.NetworkData

/** The feed of [network]; it lives as long as the network object, across reloads of its data. */
class NetworkFeedImpl(private val network: NetworkImpl) : BaseFeedImpl(network.id)
{
    override val data: NetworkData get() = network.data
}
