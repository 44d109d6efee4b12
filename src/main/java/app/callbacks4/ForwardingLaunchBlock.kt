package app.callbacks4

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import timber.log.Timber

/**
 * The coroutine form of fetching the current user's personal links: suspends until the fetch
 * ends, then runs [onSuccess] or hands the error to [onError]. [continuation] is the caller's, kept
 * for the decompiled constructor shape; it is not resumed here.
 */
class ForwardingLaunchBlock(
    private val onError: (Any?) -> Unit,
    private val onSuccess: () -> Unit,
    @Suppress("unused") private val continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val error = suspendCancellableCoroutine<CommandError?> { cont ->
            User.current().fetchPersonalLinks(
                FragmentNavigator.subscriptionHandler,
                MNConsumer { cont.resume(null) },
                MNConsumer<CommandError> { cont.resume(it) },
            )
        }
        if (error == null) {
            onSuccess()
        } else {
            Timber.w("Personal links could not be fetched: %s", error.message)
            onError(error)
        }
    }
}
