/*
 * Listens for page load results of the custom fields list. When page 2 loads successfully, it
 * finishes a pending scroll target and then unregisters itself from the next-page load strategy.
 */
package app.callbacks4

import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.features.customfields.models.CustomFieldScrollTargetState
import com.syrino.android.features.profile.models.CustomFieldsPageableModel
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel

/**
 * Page load listener for the custom fields: once the second page has loaded successfully,
 * runs a pending scroll target's load callback and then removes itself.
 */
class CustomFieldScrollLoader(
    private val pageableModel: CustomFieldsPageableModel,
    private val editModel: ProfileEditFragmentModel,
) : suspend (PageLoadResult) -> Unit {

    override suspend fun invoke(pageResult: PageLoadResult) {
        val pageableModel2 = pageableModel
        val profileFragmentModel2 = editModel
        // Only page 2 is acted on. For any other page, or a failed load, the listener stays
        // registered and waits for a later result.
        if (pageableModel2.page == 2) {
            val result = pageResult
            if (result is PageLoadResult.Success) {
                val scrollState: CustomFieldScrollTargetState?
                    = profileFragmentModel2.customFieldScrollTargetState
                if (scrollState != null) {
                    // A LOADING target is told that its data has loaded, while a HIGHLIGHTED
                    // target needs no action.
                    when (scrollState) {
                        is CustomFieldScrollTargetState.LOADING ->
                            scrollState.onLoaded()
                        is CustomFieldScrollTargetState.HIGHLIGHTED -> {}
                    }
                }
                // Clearing the listener after the first successful page 2 load makes this run at
                // most once, even when no scroll target was pending.
                pageableModel2.nextPageLoadStrategy.setOnPageLoadListener(null)
            }
        }
    }
}
