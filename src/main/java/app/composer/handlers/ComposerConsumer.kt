/*
 * Handles one composer callback per instance, chosen by kind: mention changes, caption toggling,
 * adding and removing poll choices, content edits and upload progress. Each branch casts the
 * incoming value to the type it expects, so a value of another type throws ClassCastException. The
 * branches read and update the draft post held in the component's model. The content-edit branch
 * also shows a link spinner and schedules a delayed DraftRefreshTask on the root view's handler.
 */
package app.composer.handlers

import android.text.Editable
import com.linkedin.android.spyglass.mentions.MentionSpan
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.isVisible
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.polls.components.PollChoiceComponent
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.ui.components.todo.base.BaseComponent
import app.callbacks6.ActionCallback
import app.compose.tasks.DraftRefreshTask
import java.io.Serializable

// Holds several composer callbacks; kind selects the one this instance handles.
class ComposerConsumer constructor(private val component: ComposerComponent, private val kind: Int) : MNConsumer<Any>,
    Serializable {
  override fun acceptThrows(t: Any) {
    when (kind) {
      0 -> {
        // The cast only checks the type; the span itself is never used.
        t as MentionSpan
        this.component.onMentionChanged()
      }
      1 -> {
        t as Boolean
        // Captions are recorded only on quick posts, and other draft types ignore the value.
        if (component.model.draftPost is DraftQuickPost)
          (component.model.draftPost as DraftQuickPost).captionsEnabled = t
      }
      2 -> {
        t as BaseComponent<*, *>
        (t as? PollChoiceComponent)?.model?.let {
          val choiceData = ChoiceData()
          // The new choice's id is the string form of its own hashCode.
          choiceData.id = choiceData.hashCode().toString()
          it.choice = choiceData
          (component.model.draftPost as? DraftPoll)?.apply {
            choicesList.add(it.choice)
            refreshDirtyState()
          }
        }
      }
      3 -> {
        t as BaseComponent<*, *>
        // If t is not a poll choice, choice is null, and remove is then called with null.
        val choice = (t as? PollChoiceComponent)?.model?.choice
        (component.model.draftPost as? DraftPoll)?.apply {
          choicesList.remove(choice)
          refreshDirtyState()
        }
      }
      4 -> {
        t as Editable
        // Shows or hides the input-limit view according to showInputLimit, passing an
        // ActionCallback built with code 8 and the edited text.
        component.binding.contentInputLimit.toggleVisibilityWithAction(
            component.model.showInputLimit,
            ActionCallback(component, t, 8))
        component.model.draftPost.let { draftPost ->
          if (!component.suppressContentUpdates) {
            draftPost.updateContent(this.component.binding.contentEditText.textWithMentionAnchors)

            // hasAddedQuestionMark stores appendQuestionMark's result, so the mark is tried again
            // on each edit until that call returns true.
            if (!draftPost.hasAddedQuestionMark) {
              if (draftPost is DraftPoll || (draftPost is DraftQuickPost && draftPost.isQuestion)) {
                draftPost.hasAddedQuestionMark = component.binding.contentEditText.appendQuestionMark()
              }
            }

            if (!draftPost.hasResolvedLink && draftPost.hasPendingLink && (draftPost is DraftQuickPost && !draftPost.isQuestion)) {
              component.binding.linkSpinner.visible()
              // Clearing every pending callback on the handler first makes each edit restart the
              // 3000 ms wait. The refresh therefore runs only after 3 s with no further typing.
              component.rootView.handler.removeCallbacksAndMessages(null)
              component.rootView.handler.postDelayed(
                  DraftRefreshTask(
                      draftPost, component, 27
                  ), 3000
              )
            } else if (component.binding.linkSpinner.isVisible && !draftPost.hasPendingLink) {
              component.binding.linkSpinner.gone()
            }
          }
        }
      }
      else -> {
        // In the default kind, the progress value is copied to both the attachment model and the
        // draft post.
        t as Int
        component.attachmentComponent.model.uploadProgress = t
        (component.model as ComposerComponentModel).draftPost.uploadAssetProgressPercentage = t
      }
    }
  }
}
