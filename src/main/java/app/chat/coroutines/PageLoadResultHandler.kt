/*
 * Maps a page load outcome onto two consumers: an Error passes its CommandError to onError, while
 * NoOp and Success both pass the stored conversation to onSuccess.
 */
package app.chat.coroutines

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.features.chat.data.Conversation

// Both variants handle the result the same way.
class PageLoadResultHandler(
    private val onSuccess: MNConsumer<Conversation>,
    private val conversation: Conversation,
    private val onError: MNConsumer<CommandError>,
    private val variant: Int,
) : (PageLoadResult) -> Unit {

    override fun invoke(result: PageLoadResult) {
        when (result) {
            // NoOp counts as success, so onSuccess cannot tell it apart from a loaded page.
            PageLoadResult.NoOp -> onSuccess.accept(conversation)
            is PageLoadResult.Error -> onError.accept(result.error)
            is PageLoadResult.Success -> onSuccess.accept(conversation)
        }
    }
}
