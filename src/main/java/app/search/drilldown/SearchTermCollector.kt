/*
 * Watches a snapshot value read from the drilldown model and, for each new value, restarts the
 * debounced search; the job reference shared across emissions lets each new value cancel the
 * still-pending previous search.
 */
package app.search.drilldown

import androidx.compose.runtime.snapshotFlow
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest

class SearchTermCollector(private val model: DrilldownSelectionModel) {

    suspend fun collectTerms(coroutineScope: CoroutineScope) {
        val jobRef = Ref.ObjectRef<Job?>()
        snapshotFlow(DrilldownSnapshotReader(model, 0)).collectLatest(SearchJobRestarter(jobRef, coroutineScope, model)::restart)
    }
}
