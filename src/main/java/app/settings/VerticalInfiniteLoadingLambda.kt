/*
 * Builds a list-scope lambda that adds an infinite-loading item to a lazy list of custom fields.
 */
package app.settings

import androidx.compose.foundation.lazy.LazyListScope
import com.syrino.android.features.customfields.models.CustomFieldScrollTargetState
import com.syrino.android.features.profile.models.CustomFieldsPageableModel
import com.syrino.android.features.settings.screens.privateResponsesPageableModel
import com.syrino.android.ui.compose.components.infiniteloading.InfiniteLoadingModel

/**
 * Each call adds exactly one item. Its content comes from VerticalInfiniteLoadingContentLambda,
 * built from the scroll target, pageable model and loading model, plus the trigger passed in at
 * call time.
 */
fun VerticalInfiniteLoadingLambda(
    scrollTarget: CustomFieldScrollTargetState,
    pageableModel: CustomFieldsPageableModel,
    loadingModel: InfiniteLoadingModel<*, *>
): LazyListScope.(Function1<Any?, Any>) -> Unit = { trigger ->
    val screenPageableModel = privateResponsesPageableModel

    item(
        content = VerticalInfiniteLoadingContentLambda(scrollTarget, pageableModel, trigger, loadingModel)
    )
}
