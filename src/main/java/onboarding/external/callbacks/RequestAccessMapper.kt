/*
 * Fills an ExternalRequestAccess with request-access questions from a server response and then
 * runs action. In REQUEST_STATUS mode the response also carries earlier answers, which seed
 * access.answers; any other mode expects a bare list of questions.
 */
package onboarding.external.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.features.onboarding.external.models.ExternalRequestAccess
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessStatusData
import java.io.Serializable
import timber.log.Timber

class RequestAccessMapper(
    val access: ExternalRequestAccess,
    val action: MNAction,
    val mode: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (mode) {
            REQUEST_STATUS -> {
                val data = value as RequestAccessStatusData
                Timber.d("Mapping Questions and Answers...")

                // Questions are keyed by id in an insertion-ordered map, so a repeated id keeps
                // its first position but holds the later question object.
                val questions = mutableMapOf<String, RequestAccessQuestionData>()
                data.questionsAndAnswers.forEach { qa ->
                    questions[qa.question.id] = qa.question

                    // Keep answers the user already entered; fill in only missing ones
                    if (access.answers[qa.question.id].isNullOrBlank()) {
                        access.answers.put(qa.question.id, qa.text)
                    }
                }

                // The questions list is replaced before action runs, so the action sees the mapped
                // result.
                access.questions = questions.values.toList()
                action.run()
            }
            else -> {
                // Unchecked cast; the element type is not verified here.
                val list = value as List<RequestAccessQuestionData>
                Timber.d("Mapping Questions Only...")

                val questions = mutableMapOf<String, RequestAccessQuestionData>()
                list.forEach { question ->
                    questions[question.id] = question
                }

                access.questions = questions.values.toList()
                action.run()
            }
        }
    }

    companion object {
        const val REQUEST_STATUS = 0
    }
}
