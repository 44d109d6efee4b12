/*
 * Chains the asynchronous loading of three detail fragments for a flex space screen, with the
 * integer kind picking each step. Kinds 0 and 1 take a placeholder fragment and ask Feed to
 * refresh the post card of the space page or the event page, passing new consumers of kind 3 or 4
 * as the success callback. Kind 2 gets or fetches the primary space conversation inside the
 * fragment's lifecycle scope and continues with kind 5. The final steps build a detail fragment,
 * store it in the shared FlexSpaceAdapter state, and post a FlexSpaceItemRefresher to the
 * fragment's view. All links of one chain share the same state and fragment, so each step sees
 * what the one before it stored.
 */
package app.callbacks5

import androidx.lifecycle.lifecycleScope

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.extensions.empty
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.FlexSpaceConversationDetailFragment
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment
import com.syrino.android.ui.screens.PlaceholderFragment

import java.io.Serializable

import kotlinx.coroutines.launch

import onboarding.callbacks.IndexedCallback

/** Loads and attaches the detail fragments of a flex space; [kind] selects the step. */
class FlexSpaceResultConsumer(
    private val kind: Int,
    private val state: FlexSpaceAdapter,
    private val fragment: FlexSpaceFragment,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(result: Any?) {
        when (kind) {
            0 -> {
                val placeholder = result as PlaceholderFragment
                // The page id is read at call time from state.spacePage, so the refresh targets
                // whatever space page the state holds now. Success continues at kind 3, and
                // failure goes to IndexedCallback(6).
                Feed.refreshPostCard(
                    state.spacePage.value.id.value,
                    String.empty(),
                    FlexSpaceResultConsumer(3, state, fragment),
                    IndexedCallback(6),
                    placeholder,
                )
            }
            1 -> {
                val placeholder = result as PlaceholderFragment
                // Same as the space page step, but it reads state.eventPage, continues at kind 4
                // on success and reports failure to IndexedCallback(7).
                Feed.refreshPostCard(
                    state.eventPage.value.id.value,
                    String.empty(),
                    FlexSpaceResultConsumer(4, state, fragment),
                    IndexedCallback(7),
                    placeholder,
                )
            }
            2 -> {
                val placeholder = result as PlaceholderFragment
                // Launching in lifecycleScope ties the fetch to the fragment's lifecycle, so it is
                // cancelled once that lifecycle is destroyed and kind 5 then never runs.
                fragment.lifecycleScope.launch {
                    Conversations.getOrFetch(
                        placeholder,
                        fragment.primarySpaceContext.id,
                        onSuccess = FlexSpaceResultConsumer(5, state, fragment),
                        onError = IndexedCallback(8),
                    )
                }
            }
            3 -> {
                val postCard = result as PostCard
                val detail = PostDetailFragment.createForSpacePage(postCard, fragment.spacePageCommentId)
                state.spacePostDetailFragment = detail
                // The detail fragment is stored even when the view is null, but the refresh is
                // only posted while the fragment has a view. Posting defers it to the view's
                // message queue rather than running it inside this callback.
                fragment.view?.post(FlexSpaceItemRefresher(0, state, fragment))
            }
            4 -> {
                val postCard = result as PostCard
                val detail = PostDetailFragment.createForEventPage(postCard, fragment.eventPageCommentId)
                state.eventPostDetailFragment = detail
                fragment.view?.post(FlexSpaceItemRefresher(1, state, fragment))
            }
            else -> {
                // Kind 5 and every other unlisted kind land here, so the result must be a
                // Conversation.
                val conversation = result as Conversation
                val detail = FlexSpaceConversationDetailFragment.create(conversation, fragment.inputFocused)
                state.conversationDetailFragment = detail
                fragment.view?.post(FlexSpaceItemRefresher(2, state, fragment))
            }
        }
    }

    /**
     * Takes fragment before state, the reverse of the primary constructor, and fixes kind 2 so the
     * chain starts at the conversation step.
     */
    constructor(
        fragment: FlexSpaceFragment,
        state: FlexSpaceAdapter,
    ) : this(2, state, fragment)
}
