package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.SubscriptionHandler

/** A space that belongs to an ownable one, e.g. a segment of a network. */
interface NonOwnableSpace : Space
{
    companion object
    {
        @JvmField
        val EMPTY: NonOwnableSpace = object : NonOwnableSpace {
            override fun getId(): Long = -1
            override fun getName(): String = ""
            /** An empty space has nothing on the server to fetch. */
            override fun refresh(handler: SubscriptionHandler?, onSuccess: MNAction?, onError: MNConsumer<CommandError>?) =
                MNCallback.safeInvoke(onError, CommandError.badApplicationState())
        }
    }
}
