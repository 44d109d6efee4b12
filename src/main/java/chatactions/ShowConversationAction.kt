package chatactions

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import timber.log.Timber

/**
 * Opens a private (pair) conversation and then runs [onSuccess]. MainActivity runs it at once, or
 * after RefreshConversationCoroutine reloaded the conversation. [kind] 5: a private chat.
 */
class ShowConversationAction(
    val conversation: Conversation,
    val inputFocused: Boolean,
    val onSuccess: () -> Unit,
    val kind: Int
) : () -> Unit {

    override fun invoke() {
        Timber.d("Showing conversation %d (%d)", conversation.id, kind)
        FragmentNavigator.showFragment(PairConversationDetailFragment.create(conversation, inputFocused))
        onSuccess()
    }
}
