package app.reactions

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.ListData
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred

/**
 * Completes [deferred] with the outcome of a request: kinds 0 and 2 with loaded reactions,
 * kinds 1 and 3 with a failed [SimpleResult], any other kind with a [PageLoadResult.Error].
 */
class DeferredResultCallback(
    private val deferred: CompletableDeferred<Any?>,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0, 2 -> {
                // The cast is unchecked; a value of another type fails later where the list is
                // read, not here.
                val reactions = value as ListData<Any>
                // The explicit type makes the stored value SimpleResult<ListData, CommandError>
                // rather than a narrower inferred type.
                val success: SimpleResult<ListData<Any>, CommandError> = SimpleResult.Success(reactions)
                deferred.complete(success)
            }
            1, 3 -> {
                val error = value as CommandError
                val failure: SimpleResult<ListData<Any>, CommandError> = SimpleResult.Failure(error)
                deferred.complete(failure)
            }
            else -> {
                // Kinds outside 0 to 3 complete with a page-load error instead of a SimpleResult.
                val error = value as CommandError
                deferred.complete(PageLoadResult.Error(error))
            }
        }
    }
}
