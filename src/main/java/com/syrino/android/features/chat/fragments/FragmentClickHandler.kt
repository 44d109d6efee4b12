package com.syrino.android.features.chat.fragments

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.Serializable

/**
 * What was picked in the more menu of [fragment]'s conversation: "toggle_mute" mutes or unmutes
 * it on the server (the conversation lists redraw its row), "follow"/"unfollow" (the paired member
 * was followed or unfollowed) redraw the screen. Other keys (transcript, report) were handled by
 * the screens they opened.
 */
class FragmentClickHandler(val fragment: LegacyBaseConversationDetailFragment) : MNConsumer<String>, Serializable
{
    override fun acceptThrows(selection: String)
    {
        when (selection)
        {
            TOGGLE_MUTE -> toggleMute()
            "follow", "unfollow" -> fragment.handleCallback()
            else -> Timber.d("Conversation menu: %s", selection)
        }
    }

    private fun toggleMute()
    {
        val conversation = fragment.conversation
        val muted = !conversation.isMuted
        NetworkPresenter.updateConversationMute(fragment, conversation.id, muted,
            MNAction {
                conversation.isMuted = muted
                fragment.lifecycleScope.launch { ConversationChanges.emit(conversation.id) }
            },
            MNConsumer<CommandError> { error -> DialogUtil.showError(error) })
    }

    companion object
    {
        const val TOGGLE_MUTE = "toggle_mute"
    }
}
