package com.syrino.android.features.flexspaces.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The waiting room of a live space: members wait here before the broadcast starts. Its menu shows
 * the space's info, and members can leave it.
 */
interface GreenRoom : OwnableSpace
{
    /** Leaves the green room on the server; [onSuccess] or [onError] follows. */
    fun leave(handler: SubscriptionHandler?, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?)
}
