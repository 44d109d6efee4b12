/*
 * Adapts previousPageLoader to a two-argument lambda. The conversation and the showLoader flag are
 * fixed at construction, while the LazyListScope and a trigger taking a LazyItemScope arrive with
 * each call.
 */
package app.chat.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope

import com.syrino.android.features.chat.compose.previousPageLoader
import com.syrino.android.features.chat.data.Conversation

class PreviousPageLoaderRenderer(
    private val conversation: Conversation,
    private val showLoader: Boolean
) : (LazyListScope, (LazyItemScope) -> Unit) -> Unit {
    override fun invoke(it: LazyListScope, pageLoaderTrigger: (LazyItemScope) -> Unit) {
        it.previousPageLoader(
            onTrigger = pageLoaderTrigger,
            showLoader = showLoader,
            conversation = conversation
        )
    }
}
