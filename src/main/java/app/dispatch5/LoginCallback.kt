package app.dispatch5

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.syrino.android.app.network.CommandError
import io.reactivex.ObservableEmitter
import timber.log.Timber

/**
 * Passes the Facebook login's outcome to the observable that started it: the result on success,
 * a canceled-operation error when the user backs out, and Facebook's own error otherwise.
 */
class LoginCallback(private val emitter: ObservableEmitter<Any?>) : FacebookCallback<LoginResult> {

    override fun onSuccess(result: LoginResult) {
        Timber.d("Facebook Authorization Successful")
        emitter.onNext(result)
        emitter.onComplete()
    }

    override fun onCancel() {
        Timber.d("Facebook Authorization Canceled")
        emitter.onError(CommandError.canceledOperation())
    }

    override fun onError(error: FacebookException) {
        Timber.w(error, "Facebook Authorization Failed")
        emitter.onError(error)
    }
}
