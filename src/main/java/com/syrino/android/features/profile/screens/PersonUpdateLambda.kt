package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.data.models.Person
import timber.log.Timber
import kotlinx.coroutines.CoroutineScope

/**
 * The profile's follow button: the scope's user follows [person], or unfollows them when already
 * following (the local state flips at once and back if the request fails).
 */
class PersonUpdateLambda(
    private val person: Person,
    private val scope: MNUserScope,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        if (person.isCurrentUser) return
        scope.user.toggleMemberFollow(person, MNConsumer<String> { change ->
            Timber.d("%s member %d in network %d", change, person.id, scope.network.id)
        })
    }
}
