package com.syrino.android.features.feed.cards.prompt.profile.location

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualPromptModel
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.presenters.permission.DevicePermissionHandler
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import settings.callbacks.DispatchAction
import timber.log.Timber

/**
 * Asks the member where they are: a tap asks for the location permission (settings
 * DispatchAction 20 runs [requestLocation]) and, once granted, the card's follow-up runs (the
 * location is filled in there).
 */
class LargeLocationPromptCard(model: IndividualPromptModel) : LargeIndividualPromptCard(model)
{
    /** What runs once the member let the app read their location. */
    var onLocationGranted: MNAction = MNAction { startTransition() }

    override fun onPromptClicked()
    {
        DispatchAction(this, onLocationGranted, 20).run()
    }

    /** Asks for the location permission; [onGranted] runs when it is (or already was) granted. */
    suspend fun requestLocation(onGranted: MNAction)
    {
        val granted = suspendCancellableCoroutine { continuation ->
            DevicePermissionHandler.handlePermission(MNConsumer<Boolean> { result ->
                if (continuation.isActive) continuation.resume(result)
            }, DevicePermissionHandler.Permission.LOCATION)
        }
        if (granted)
        {
            onGranted.run()
        }
        else
        {
            Timber.d("Location prompt [${model.prompt.id}]: permission refused")
        }
    }
}
