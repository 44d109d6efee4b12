/*
 * Routes a two-argument edit callback into the answer model held by the given composite, with
 * caseIndex fixed at construction choosing the branch. Case 0 reads the second argument as the new
 * answer text and signals a change; any other value signals focus whatever boolean is passed. The
 * first argument is never read.
 */
package app.onboarding.questions

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalQuestionAnswerComposite
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalQuestionAnswerModel
import java.io.Serializable

class QuestionAnswerConsumer(val composite: ExternalQuestionAnswerComposite,
    val caseIndex: Int) : MNBiConsumer<EditModel?, Any?>,
    Serializable {
  @Override
  override fun accept(`t`: EditModel?, `u`: Any?) {
    val owner = composite
    when(caseIndex) {
      0 -> {
        // Fails with an exception if u is null or not a String, because the target type is
        // non-nullable.
        var text: String = `u` as String
        val model: ExternalQuestionAnswerModel =
            owner.model
        model.signalAnswerChanged(text)
      }
      else -> {
        var hasFocus: Boolean? = `u` as Boolean?
        val model: ExternalQuestionAnswerModel =
            owner.model
        model.signalOnFocus()
      }
    }

  }
}
