/*
 * Runs one callback chosen by the kind code given at construction. acceptThrows casts the incoming
 * value to the type its branch expects, then runs the stored action. Kinds 0 and 2 handle
 * CommandError failures by running the action, logging and showing an error dialog. Kind 1 handles
 * a successful bundle cancellation with a toast and a back navigation. Kind 14 copies saved post
 * IDs onto the current user first. BundleCancelConsumer creates it with kind 0 as its error
 * consumer.
 */
package settings.callbacks

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.SavedPostsData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.User
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

class ActionConsumer2(
    val kind: Int,
    val action: MNAction?,
) : MNConsumer<Any?>, Serializable {
    /**
     * A value of another type throws ClassCastException at the cast, before the action runs.
     * Branches using action!! throw NullPointerException when action is null. Branches using
     * MNCallback.safeInvoke pass the nullable action on without dereferencing it.
     */
    override fun acceptThrows(value: Any?) {
        when(kind) {
            0 -> {
                val error = value as CommandError
                // The action runs before the log line and the dialog, so on a cancel failure the
                // onFail action handed in by BundleCancelConsumer is invoked first.
                MNCallback.safeInvoke(action)
                Timber.d("Could not cancel subscription: %s", error.message)
                DialogUtil.showError(error)
            }
            1 -> {
                value as PurchasedBundleData
                MNCallback.safeInvoke(action)
                ToastUtil.showDefault(R.string.cancel_bundle_succeeded)
                // After the success toast, the screen is left through the navigator's back
                // handling.
                FragmentNavigator.handleBackPressed()
            }
            2 -> {
                val error = value as CommandError
                MNCallback.safeInvoke(action)
                Timber.d("Could not fetch bundle: %s", error.message)
                DialogUtil.showError(error)
            }
            3 -> {
                value as TextModel
                action?.run()
            }
            4 -> {
                value as TextModel
                action?.run()
            }
            5 -> {
                value as CommandError
                // Kind 5 only logs a fixed warning; the CommandError is cast but its message is
                // not logged.
                Timber.w("Some errors may have occurred during fetching relevant data. See logs.")

                MNCallback.safeInvoke(action)
            }
            6 -> {
                value as ButtonModel
                action!!.run()
            }
            7 -> {
                value as ButtonModel
                action!!.run()
            }
            8 -> {
                action!!.run()
            }
            9 -> {
                action!!.run()
            }
            10 -> {
                MNCallback.safeInvoke(action)
            }
            11 -> {
                action!!.run()
            }
            12 -> {
                action!!.run()
            }
            13 -> {
                action!!.run()
            }
            14 -> {
                value as SavedPostsData
                // The saved IDs are stored on the current user before the action runs, so the
                // action sees the updated list.
                User.current().setSavedPosts(value.savedPostIds)
                action!!.run()
            }
            15 -> {
                action!!.run()
            }
            16 -> {
                value as PostData
                action!!.run()
            }
            17 -> {
                value as PostData
                action!!.run()
            }
            18 -> {
                action!!.run()
            }
            19 -> {
                action!!.run()
            }
            20 -> {
                action!!.run()
            }
            21 -> {
                action!!.run()
            }
            22 -> {
                value as CommentData
                action!!.run()
            }
            23 -> {
                action!!.run()
            }
            24 -> {
                action!!.run()
            }
            25 -> {
                action!!.run()
            }
            26 -> {
                action!!.run()
            }
            27 -> {
                action!!.run()
            }
            28 -> {
                action!!.run()
            }
            else -> {
                // Any kind not listed, such as 29 or -1, lands here and just runs the action.
                action!!.run()
            }
        }
    }
}
