/*
 * Sends the user's pending changes to UserRepository and applies the reply. On success the saved
 * data replaces userData and every observer is told, ending with onSuccess. On failure the error
 * is logged and given to onError, and the local changes are left in place.
 */
package app.actions4

import text.StringFormatter

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.data.repositories.UserRepository
import com.syrino.android.data.result.SimpleResult

import timber.log.Timber

suspend fun UserSaveCoroutine(
    user: User,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
) {
    when(val result = UserRepository.saveUser(user.changes)) {
        is SimpleResult.Success -> {
            Timber.d("Saved user data successfully!")
            // This check reads user.changes, so it has to run before clearChanges below.
            if (user.changes["personal_embedded_link_ids"] != null) {
                val personalLinks = user.personalLinks
                // Keeps the stored links when no personal links are available.
                user.savedPersonalLinks = personalLinks ?: user.savedPersonalLinks
            }
            user.clearChanges()
            // userData is replaced before notifyDataUpdated and the handlers run, so each of them
            // sees the server's copy.
            user.userData = result.data
            user.notifyDataUpdated()
            user.onDataUpdatedHandlers.forEach { action -> MNCallback.safeInvoke(action) }
            MNCallback.safeInvoke(onSuccess)
        }
        is SimpleResult.Failure -> {
            Timber.e(StringFormatter.format("Failed to save user data: ", result.error.message))
            MNCallback.safeInvoke(onError, result.error)
        }
    }
}
