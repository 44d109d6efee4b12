package features.course.tableofcontents

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber

/**
 * Completion of a join started from a space's about page, picked by [kind]: 21 when the about
 * page to join through was shown, 22 when the joined space was opened (the loading dialog shown
 * for the join closes; ErrorHandler(20) closes it on failure).
 */
class ActionLambda(val kind: Int) : MNAction, () -> Unit {
    override fun runThrows() {
        when (kind) {
            21 -> Timber.d("About page shown to join the space.")
            22 -> {
                Timber.d("Joined space opened.")
                LoadingDialog.close()
            }
            else -> Timber.w("ActionLambda: unknown kind %d", kind)
        }
    }

    override fun invoke() = run()
}
