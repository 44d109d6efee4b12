/*
 * Fetches one user by id in a coroutine and reports through shared objects: on success it stores
 * the user in userRef and calls onSuccess, and on failure it logs and calls onFailure.
 */
package app.boot

import com.syrino.android.data.json.UserData
import com.syrino.android.data.repositories.UserRepository
import com.syrino.android.data.result.SimpleResult
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import timber.log.Timber

class UserFetchCoroutine(
    val userId: Long,
    val source: String,
    val userRef: Ref.ObjectRef<UserData?>,
    val onSuccess: () -> Unit,
    val failed: AtomicBoolean,
    val onFailure: (Any?) -> Unit,
) {
    suspend fun run() {
        // run suspends on the repository call, so it must be called from a coroutine.
        when (val result = UserRepository.getUserBubbleErrors(userId, source)) {
            is SimpleResult.Success -> {
                Timber.d("User Fetch Successful ${result.data.email} (${result.data.id})")
                // The ref is written before onSuccess so the callback can read the fetched user.
                userRef.element = result.data
                onSuccess()
            }
            is SimpleResult.Failure -> {
                Timber.w("Failed to fetch the user for activation: ${result.error.message}")
                // Only the first failure is reported
                if (!failed.getAndSet(true)) onFailure(result.error)
            }
        }
    }
}
