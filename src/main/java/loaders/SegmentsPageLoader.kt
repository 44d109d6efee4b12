/*
 * Wraps the callback-style segments request as one suspending page load: invoke reads the model's
 * page, starts the request and waits on a CompletableDeferred that the success or failure callback
 * completes. A loaded page becomes SegmentImpl items appended to the model, and its size and
 * end-of-list flag are reported.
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
import com.syrino.android.features.profile.models.SegmentsPageableModel
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber

/**
 * Loads the next page of the segments a member is in for one custom field into [model]; the
 * model's page advances on success. [perPage] null asks for the default page size.
 */
class SegmentsPageLoader(
    private val model: SegmentsPageableModel,
    private val perPage: Int?,
) : suspend () -> PageLoadResult {

    override suspend fun invoke(): PageLoadResult {
        val page = model.page
        val result = CompletableDeferred<Pair<ListData<SegmentData>?, CommandError?>>()
        NetworkPresenter.getMemberCustomFieldSegments(
            FragmentNavigator.subscriptionHandler,
            model.userId,
            model.customFieldId,
            page,
            perPage ?: PAGE_SIZE,
            MNConsumer<ListData<SegmentData>> { data -> result.complete(data to null) },
            MNConsumer<CommandError> { error -> result.complete(null to error) },
        )
        val (data, error) = result.await()
        if (data == null) {
            Timber.w("Segments of user %d, field %d (page %d) failed: %s", model.userId, model.customFieldId, page, error?.message)
            // Without data the page stays as it was, so the next call asks for the same page; a
            // failure that carried no error is reported as a bad application state.
            return PageLoadResult.Error(error ?: CommandError.badApplicationState())
        }
        model.items.addAll(data.items.map { SegmentImpl(it) })
        // The page advances from the captured value: after page 2 loads, page becomes 3.
        model.page = page + 1
        return PageLoadResult.Success(data.items.size, !data.hasMoreItems())
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
