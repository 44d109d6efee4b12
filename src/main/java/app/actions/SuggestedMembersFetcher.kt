/*
 * Turns a callback-based members request into a suspend call. One CompletableDeferred is given to
 * both callback objects, and invoke returns whatever value it is completed with.
 */
package app.actions

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.feed.cards.prompt.profile.segment.CompleteSuggestedMembersModelLambda
import app.callbacks.CallbackDispatcher
import app.callbacks.DeferredCompleter
import kotlinx.coroutines.CompletableDeferred

/** Requests the first members page of the primary custom field and waits until a callback completes it. */
class SuggestedMembersFetcher(private val owner: CompleteSuggestedMembersModelLambda) {
    suspend operator fun invoke(): Any? {
        val safeResult = CompletableDeferred<Any?>()
        // Asks for page 1 with 20 members per page. The !! throws before any request is sent if
        // the network has no primary custom field.
        NetworkPresenter.getSpaceMembersBySegment(
            FragmentNavigator.subscriptionHandler,
            Network.current().primaryCustomField!!.id,
            1,
            20,
            CallbackDispatcher(owner.model, safeResult, 7),
            DeferredCompleter(safeResult, 2)
        )
        // Suspends until the deferred is completed; if it never is, the coroutine stays suspended
        // until it is cancelled.
        return safeResult.await()
    }
}
