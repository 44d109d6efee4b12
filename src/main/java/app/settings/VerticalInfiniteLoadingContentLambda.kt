package app.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.features.customfields.models.CustomFieldScrollTargetState
import com.syrino.android.features.profile.models.CustomFieldsPageableModel
import com.syrino.android.ui.compose.components.infiniteloading.InfiniteLoadingModel
import com.syrino.android.ui.compose.components.spinner.SpinnerComponent

/**
 * The last row of a paged custom field list: while more pages are left, each time the row shows
 * after a page came it asks [loadingModel] for the next one and hands the result to [trigger];
 * a [scrollTarget] still LOADING hears of each page that arrived. A spinner shows while a page is
 * on its way.
 */
fun VerticalInfiniteLoadingContentLambda(
    scrollTarget: CustomFieldScrollTargetState,
    pageableModel: CustomFieldsPageableModel,
    trigger: (Any?) -> Any,
    loadingModel: InfiniteLoadingModel<*, *>,
): @Composable LazyItemScope.() -> Unit = {
    if (loadingModel.hasMore()) {
        LaunchedEffect(pageableModel.page, pageableModel.items.size) {
            trigger(loadingModel.loadMore())
            (scrollTarget as? CustomFieldScrollTargetState.LOADING)?.onLoaded?.invoke()
        }
    }
    if (loadingModel.isLoading) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.Center,
        ) {
            SpinnerComponent()
        }
    }
}
