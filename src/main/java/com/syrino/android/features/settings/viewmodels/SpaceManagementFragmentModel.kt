package com.syrino.android.features.settings.viewmodels

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.SubscriptionHandler

/** The member's own settings for one space they belong to. */
class SpaceManagementFragmentModel(val space: FlexSpace) {

    /** Leaves the space on the server; [onSuccess] or [onError] follows. */
    fun leave(handler: SubscriptionHandler?, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?) {
        NetworkPresenter.leaveFlexSpace(handler, space.id, onSuccess, onError)
    }
}
