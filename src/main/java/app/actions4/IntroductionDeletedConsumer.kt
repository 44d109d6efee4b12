package app.actions4

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.IntroductionData
import com.syrino.android.data.models.User
import timber.log.Timber
import java.io.Serializable

/**
 * Success of deleting a user's introduction post: the user gets an empty introduction, the pending
 * "introduction" edit is dropped and [callback] runs. [mode] 1 is the delete the user confirmed.
 */
class IntroductionDeletedConsumer(
    val user: User,
    val callback: IntroductionCallback,
    val mode: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (mode) {
            else -> {
                Timber.d("Introduction post deleted")
                user.data.introduction = IntroductionData()
                user.pendingChanges.remove(User.KEY_INTRODUCTION)
                MNCallback.safeInvoke(IntroductionCallbackAction(callback, mode))
            }
        }
    }
}
