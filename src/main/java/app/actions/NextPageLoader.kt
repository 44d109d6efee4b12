/*
 * Asks the card's suggested-members paging strategy for one more page. The stored action runs only
 * on Success; NoOp, Error and a missing strategy end with no effect.
 */
package app.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.features.feed.cards.prompt.profile.segment.LargeSegmentPromptCard

class NextPageLoader(
    private val card: LargeSegmentPromptCard,
    private val action: MNAction
) {
    suspend operator fun invoke() {
        when (val result = card.completeSuggestedMembersModel.nextPageLoadStrategy?.fetchMore()) {
            is PageLoadResult.Success -> action.run()
            PageLoadResult.NoOp,
            is PageLoadResult.Error,
            null -> Unit
        }
    }
}
