/*
 * Runs a wrapped action after handling one input in a way picked by the integer i, and is
 * serializable so it can be stored with that index. Most indices ignore the input and only run the
 * action. Index 17 stores saved post ids on the current user first. Error indices cast the input
 * to CommandError and show it, as a dialog or a toast, either before or after the action runs.
 * Each cast throws ClassCastException if the input has another type.
 */
package app.dispatch6

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SavedPostsData
import com.syrino.android.data.models.User
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

class ActionConsumer(val i: Int, val action: MNAction) : MNConsumer<Any>, Serializable {

    @Throws(Exception::class)
    override fun acceptThrows(input: Any) {
        // Every index from 0 to 28 has its own branch, so only values below 0 or above 28 reach
        // the else branch and are treated as errors.
        when (i) {
            in 0..6, in 8..16, in 18..23 -> action.run()
            17 -> {
                val data = input as SavedPostsData
                // Saved posts are updated before the action runs, so the action already sees the
                // new list.
                User.current().setSavedPosts(data.savedPostIds)
                action.run()
            }
            7 -> {
                // The cast makes any input that is not ListData throw before the action runs.
                val data = input as ListData<*>
                action.run()
            }
            24, 25 -> {
                val e = input as CommandError
                // The keyboard is hidden before the action and the error dialog, so it does not
                // stay over the dialog.
                AppUtil.hideKeyboard()
                action.run()
                DialogUtil.showError(e)
            }
            27 -> {
                val e = input as CommandError
                // Unlike 24 and 25, the dialog is shown before the action runs.
                DialogUtil.showError(e)
                action.run()
            }
            28 -> {
                val e = input as CommandError
                Timber.e(e)
                // A 422 status gets the dialog built from the error, and any other status gets the
                // generic toast.
                if (e.isStatus(422)) {
                    DialogUtil.showError(e)
                } else {
                    ToastUtil.showError(R.string.error_as_it)
                }
                action.run()
            }
            26 -> {
                val e = input as CommandError
                // This branch matches 28 except that the action runs first.
                action.run()
                Timber.e(e)
                if (e.isStatus(422)) {
                    DialogUtil.showError(e)
                } else {
                    ToastUtil.showError(R.string.error_as_it)
                }
            }
            else -> {
                val e = input as CommandError
                action.run()
                DialogUtil.showError(e)
            }
        }
    }
}
