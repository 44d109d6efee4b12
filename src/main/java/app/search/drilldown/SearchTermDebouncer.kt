/*
 * Applies one query to the drilldown model after a 500 ms wait, or at once when the query is
 * cleared while selected items show; a newer query cancels this one during the wait, so only a
 * burst's last query lands.
 */
package app.search.drilldown

import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import kotlinx.coroutines.delay

class SearchTermDebouncer(private val searchText: CharSequence, private val model: DrilldownSelectionModel) {
    public suspend fun debounce() {
        if (searchText.isBlank() && model.pageableModel.searchTerm.isBlank().not() && model.showingSelectedItems.value == true) {
            model.pageableModel.searchTerm = ""
            model.pageableModel.clear()
        } else {
            if (model.pageableModel.searchTerm != searchText.toString()) {
                delay(500)
                model.showingSelectedItems.value = false
                model.pageableModel.searchTerm = searchText.toString()
                model.pageableModel.clear()
            }
        }
    }
}
