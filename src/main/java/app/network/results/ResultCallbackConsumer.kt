/*
 * Turns one callback value into the result held by a CompletableDeferred, so a coroutine awaiting
 * that deferred resumes with it. The integer kind sets the type the value must have and whether it
 * becomes Success, Failure or PageLoadResult.Error. A value of any other type fails its cast with
 * ClassCastException.
 */
package app.network.results

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.result.SimpleResult.Failure
import com.syrino.android.data.result.SimpleResult.Success
import com.syrino.android.features.textenhancement.json.response.TextEnhancementResponseData
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber
import java.io.Serializable

// Completes the deferred with the callback result; kind selects which callback this instance stands for.
class ResultCallbackConsumer(
    val deferred: CompletableDeferred<Any?>,
    val kind: Int
) : MNConsumer<Any?>, Serializable {

    /**
     * Because CompletableDeferred.complete returns false and changes nothing once the deferred is
     * done, only the first delivered value reaches the awaiting coroutine.
     */
    override fun acceptThrows(value: Any?) {

        when (kind) {
            // Even kinds from 0 to 16 wrap a payload in Success, and odd kinds from 1 to 17 wrap a
            // CommandError in Failure. For example, kind 4 given a ListData completes with
            // Success(list).
            0 -> deferred.complete(Success(value as ListData<*>))
            1 -> deferred.complete(Failure(value as CommandError))
            2 -> deferred.complete(Success(value as ListData<*>))
            // Kind 3 logs the error message at debug level, then completes with the same Failure.
            3 -> {
                value as CommandError
                Timber.d("Failed to query for past subscriptions: ${value.message}")
                deferred.complete(Failure(value))
            }
            4 -> deferred.complete(Success(value as ListData<*>))
            5 -> deferred.complete(Failure(value as CommandError))
            6 -> deferred.complete(Success(value as ListData<*>))
            7 -> deferred.complete(Failure(value as CommandError))
            8 -> deferred.complete(Success(value as ChatMessageData))
            9 -> deferred.complete(Failure(value as CommandError))
            10 -> deferred.complete(Success(value as ListData<*>))
            11 -> deferred.complete(Failure(value as CommandError))
            12 -> deferred.complete(Success(value as String))
            13 -> deferred.complete(Failure(value as CommandError))
            // Kind 14 unwraps the list's items instead of the whole ListData, and kind 16 keeps
            // only the response text.
            14 -> deferred.complete(Success((value as ListData<*>).items))
            15 -> deferred.complete(Failure(value as CommandError))
            16 -> deferred.complete(Success((value as TextEnhancementResponseData).text))
            17 -> deferred.complete(Failure(value as CommandError))
            // Kind 18 completes with PageLoadResult.Error rather than a SimpleResult Failure, so
            // its awaiter must expect that type.
            18 -> { val e = value as CommandError
                deferred.complete(PageLoadResult.Error(e))
            }
            19 -> deferred.complete(Success(value as PostData))
            20 -> {
                value as CommandError
                Timber.d("Failed to query for post: ${value.message}")
                deferred.complete(Failure(value))
            }
            else -> { val e = value as CommandError
                DialogUtil.showError(e)
                deferred.complete(PageLoadResult.Error(e))
            }
        }

    }
}
