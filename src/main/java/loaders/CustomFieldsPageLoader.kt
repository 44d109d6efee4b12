package loaders

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.ListData
import com.syrino.android.features.profile.models.ProfileCustomField
import com.syrino.android.features.customfields.json.CustomFieldData
import com.syrino.android.features.profile.models.CustomFieldsPageableModel
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber

/**
 * Loads the next page of a member's custom fields into [model], with the model's filters (badge
 * field or not, public or private answers, only answered fields). The model's page advances on
 * success; a failure leaves it, so the same page is asked for again.
 */
class CustomFieldsPageLoader(
    private val model: CustomFieldsPageableModel,
) : suspend () -> PageLoadResult {

    override suspend fun invoke(): PageLoadResult {
        val page = model.page
        val result = CompletableDeferred<Pair<ListData<CustomFieldData>?, CommandError?>>()
        NetworkPresenter.getMemberCustomFields(
            FragmentNavigator.subscriptionHandler,
            model.userId,
            page,
            PAGE_SIZE,
            model.includeBadges,
            model.customFieldVisiblity.value,
            model.includeOnlyWithResponses,
            MNConsumer<ListData<CustomFieldData>> { data -> result.complete(data to null) },
            MNConsumer<CommandError> { error -> result.complete(null to error) },
        )
        val (data, error) = result.await()
        if (data == null) {
            Timber.w("Custom fields of user %d (page %d) failed: %s", model.userId, page, error?.message)
            return PageLoadResult.Error(error ?: CommandError.badApplicationState())
        }
        model.items.addAll(data.items.map { ProfileCustomField(model.userId, it) })
        model.page = page + 1
        return PageLoadResult.Success(data.items.size, !data.hasMoreItems())
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
