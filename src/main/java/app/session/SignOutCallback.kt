package app.session

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber
import java.io.Serializable

/**
 * Runs when App.signOut has finished; the app boots again by itself afterwards. [kind] 24: the
 * sign-out asked for from the plan selection screen, whose loading dialog closes here.
 */
class SignOutCallback(@JvmField val kind: Int) : MNConsumer<Boolean>, Serializable {

    override fun acceptThrows(t: Boolean) {
        when (kind) {
            24 -> {
                LoadingDialog.close()
                if (t) Timber.d("Signed out; booting again to sign in") else Timber.w("Sign out failed")
            }
            else -> Timber.w("SignOutCallback: unknown kind %d", kind)
        }
    }
}
