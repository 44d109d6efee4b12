/*
 * Asks the person's next-page strategy for more custom fields and reports the outcome. NoOp is
 * handled like Success, so callers get onSuccess even when nothing new was fetched, and only Error
 * reaches onError.
 */
package app.actions4

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.models.Person

import settings.callbacks.DispatchAction

suspend fun NextPageLoader(
    user: Person,
    onSuccess: DispatchAction,
    onError: MNConsumer<CommandError>
) {
    val result = user.customFields.nextPageLoadStrategy.fetchMore()
    when (result) {
        is PageLoadResult.Success -> {
            onSuccess.run()
        }
        PageLoadResult.NoOp -> {
            onSuccess.run()
        }
        is PageLoadResult.Error -> {
            onError.accept(result.error)
        }
    }
}
