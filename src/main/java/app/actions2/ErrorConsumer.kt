/*
 * Reacts to a failure handed to a callback, with the reaction chosen by the code n given at
 * construction: nothing, an error dialog, a toast, a warning log line, or the locked-content
 * screen. Each branch that reacts casts arg to the type it expects, so an argument of another type
 * makes acceptThrows throw ClassCastException. The class implements Serializable, so instances can
 * be written with Java serialization.
 */
package app.actions2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.course.screens.LockedContentFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Codes 0–4, 6, 7, 9, 12, 16 and 24 do nothing; codes with no branch of their own (13, 14, 18, 20,
 * 22, negatives and anything above 25) fall to else.
 */
class ErrorConsumer(val n: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(arg: Any?) {
        when(n) {
            0 -> {
            }
            1 -> {
            }
            2 -> {
            }
            3 -> {
            }
            4 -> {
            }
            5 -> {
                DialogUtil.showError(arg as CommandError)
            }
            6 -> {
            }
            7 -> {
            }
            8 -> {
                DialogUtil.showError(arg as CommandError)
            }
            9 -> {
            }
            10 -> {
                // The loading dialog is closed first, then the locked-content screen opens for the
                // FlexSpace passed in arg.
                LoadingDialog.close()
                FragmentNavigator.showFragment(LockedContentFragment.newInstance(arg as FlexSpace))
            }
            11 -> {
                LoadingDialog.close()
                DialogUtil.showError(arg as CommandError)
            }
            12 -> {
            }
            15, 19, 21, 23 -> {
                LoadingDialog.close()
                ToastUtil.showError(arg as CommandError)
            }
            16 -> {
            }
            17 -> {
                Timber.w("Could not unfollow user: " + (arg as CommandError).message)
            }
            24 -> {
            }
            25 -> {
                Timber.w("Could not follow user: " + (arg as CommandError).message)
            }
            else -> {
                LoadingDialog.close()
                DialogUtil.showError(arg as CommandError)
            }
        }
    }
}
