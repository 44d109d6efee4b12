/*
 * Binds prompt-card content onto a view chosen by variant: 0 and 2 set the complete or incomplete
 * subtitle on a CustomTextView, 1 attaches the complete secondary action, and any other variant
 * styles a ButtonView and attaches the incomplete secondary action.
 */
package prompt

import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.ui.views.ButtonView
import com.syrino.android.ui.views.CustomTextView

class PromptCardBinder(private val card: LargeIndividualPromptCard, val variant: Int) :
    (Any) -> (Unit) {
  override fun invoke(view: Any) {
    when (variant) {
      0 -> {
        view as CustomTextView
        // The subtitle is resolved with the view's own context.
        view.setText(card.completeSubtitle.get(view.context))
      }

      1 -> {
        view as CustomTextView
        // The !! throws NullPointerException when the card has no complete secondary action.
        view.setActionWithTitle(card.completeSecondaryAction!!)
      }

      2 -> {
        view as CustomTextView
        view.setText(card.incompleteSubtitle.get(view.context))
        view.setTextColor(card.incompleteSubtitleTextColor)
      }

      else -> {
        view as ButtonView
        view.setButtonFromStyle(LegacyButtonStyle.PROFILE_PROMPT_SECONDARY)
        // Likewise, a null incomplete secondary action throws here.
        view.setActionWithTitle(card.incompleteSecondaryAction!!)
      }
    }
  }
}
