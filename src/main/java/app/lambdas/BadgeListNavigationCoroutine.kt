/*
 * Sends a badge-list navigation command for one person on the application's navigation bus when
 * run as a suspending block.
 */
package app.lambdas

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.commands.NavigateToBadgeList
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.Person

import kotlinx.coroutines.CoroutineScope

class BadgeListNavigationCoroutine(
    private val person: Person
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // The custom field id is read from Network.current() each time the block runs, not when
        // the object is built.
        MBApplication.navigationBus.send(
                NavigateToBadgeList(
                        person.id,
                        Network.current().badgeCustomFieldId
                )
        )
    }
}
