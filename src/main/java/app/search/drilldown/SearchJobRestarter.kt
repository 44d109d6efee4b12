package app.search.drilldown

import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Cancels the pending search job and starts a new debounced one for the latest query.
class SearchJobRestarter(private val jobRef: Ref.ObjectRef<Job?>, private val scope: CoroutineScope, private val model: DrilldownSelectionModel) {
    public fun restart(query: CharSequence) {
        // The previous debounce is cancelled first so that only the latest query can apply its
        // term.
        jobRef.element?.cancel(CancellationException())
        val debouncer = SearchTermDebouncer(query, model)
        // The job is stored so that the next call can cancel it.
        jobRef.element = scope.launch { debouncer.debounce() }
    }
}
