/*
 * Turns the callback-style segment search into one suspending page load: invoke reads the model's
 * page and term, starts the request, and waits on a CompletableDeferred that the success or
 * failure callback completes, with only one side of the pair set. A loaded page is wrapped item by
 * item in SegmentImpl, appended to the model's items and reported with its size and whether the
 * server has more.
 */
package loaders

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.features.profile.models.SearchSegmentsPageableModel
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber

/**
 * Loads the next page of a custom field's segments matching the model's search term into
 * [model]; a page whose term changed while it loaded is dropped. [perPage] null asks for the
 * default page size.
 */
class SearchSegmentsPageLoader(
    private val model: SearchSegmentsPageableModel,
    private val perPage: Int?,
) : suspend () -> PageLoadResult {

    override suspend fun invoke(): PageLoadResult {
        // Page and term are captured before the request, so the staleness check and the page
        // advance use what was actually sent.
        val page = model.page
        val term = model.searchTerm
        val result = CompletableDeferred<Pair<ListData<SegmentData>?, CommandError?>>()
        NetworkPresenter.searchCustomFieldSegments(
            FragmentNavigator.subscriptionHandler,
            model.customFieldId,
            term,
            page,
            perPage ?: PAGE_SIZE,
            MNConsumer<ListData<SegmentData>> { data -> result.complete(data to null) },
            MNConsumer<CommandError> { error -> result.complete(null to error) },
        )
        val (data, error) = result.await()
        if (data == null) {
            Timber.w("Segment search '%s' of field %d (page %d) failed: %s", term, model.customFieldId, page, error?.message)
            return PageLoadResult.Error(error ?: CommandError.badApplicationState())
        }
        // NoOp leaves items and page untouched: if "ab" was sent but the term is now "abc", the
        // "ab" results are not appended.
        if (term != model.searchTerm) return PageLoadResult.NoOp
        model.items.addAll(data.items.map { SegmentImpl(it) })
        model.page = page + 1
        return PageLoadResult.Success(data.items.size, !data.hasMoreItems())
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
