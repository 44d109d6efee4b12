/*
 * A suspend function object that sends a ToggleIndividualPrivateChatControlEvent on the
 * application event bus. The event carries the current user's private chat flag as read when
 * invoke runs; the scope is unused.
 */
package settings.callbacks

import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.api.events.ToggleIndividualPrivateChatControlEvent
import kotlinx.coroutines.CoroutineScope

class SendPrivateChatToggleAction : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        MBApplication.eventBus.send(ToggleIndividualPrivateChatControlEvent(User.current().isPrivateChatEnabled))
    }
}
