package app.ui.networksearch

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import com.syrino.android.ui.components.search.SearchComponent

/**
 * The search row at the head of a drill-down selection list: the field that filters [model]'s
 * list. While the picked items are listed instead of results there is nothing to filter, so the
 * row stays empty.
 */
fun NetworkSearchItemContent(model: DrilldownSelectionModel): @Composable LazyItemScope.() -> Unit = {
    if (!model.showingSelectedItems.value) {
        SearchComponent(
            model = model.searchModel,
            modifier = Modifier
                .fillMaxWidth()
                .padding(MNTheme.spaces.spacing100),
        )
    }
}
