package app.requests

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.ListData
import com.syrino.android.features.onboarding.external.models.ExternalRequestAccess
import com.syrino.android.data.json.finance.RequestAccessQuestionData
import timber.log.Timber
import java.io.Serializable

/**
 * The request-access questions arrived: [requestAccess] takes them and [onFetched] runs. [kind] 1:
 * fetched without saved answers (no request-access status existed).
 */
class RequestAccessCallback(
    val requestAccess: ExternalRequestAccess,
    val onFetched: MNAction,
    val kind: Int
) : MNConsumer<ListData<RequestAccessQuestionData>>, Serializable {

    override fun acceptThrows(t: ListData<RequestAccessQuestionData>) {
        Timber.d("Fetched %d request access questions (%d)", t.items.size, kind)
        requestAccess.setQuestions(t.items)
        onFetched.run()
    }
}
