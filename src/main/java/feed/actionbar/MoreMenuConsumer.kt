/*
 * Acts on the menuAction code of a more menu result for an action bar's post. The type set by
 * ActionBarClickListener decides which codes are handled: type 0 handles 6, 7, 11 and 12, and any
 * other type handles 6 and 13. Any other code does nothing. The object holds only the component
 * and the type.
 */
package feed.actionbar

import app.actions.NavigationAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import app.callbacks2.DispatchAction
import app.callbacks2.ErrorHandler
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.feed.components.ActionBarComponent
import com.syrino.android.features.feed.components.ActionBarModel
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Handles the more menu result: type 0 for a processed post, any other type for a post still processing.
 */
public class MoreMenuConsumer : MNConsumer<MoreMenuResult>, Serializable
{
   val component: ActionBarComponent

   val type: Int

   constructor(component: ActionBarComponent, type: Int) {
      this.component = component
      this.type = type
   }

   public override fun acceptThrows(result: MoreMenuResult) {
      when(type) {
         0 ->
         {
            when(result.menuAction) {
               // Article cards open the in-network web editor; every other card opens a
               // PostFragment built from the card.
               6 -> if (component.model.postCardModel is ArticleCard) WebUiNavigator.inNetwork().editArticle(component.model.postCardModel as ArticleCard).show() else PostFragment.fromPostCard(component.model.postCardModel).show()
               7 ->
               {
                  val action: MNAction = OwningSpaceJoinAction(component, 1)
                  // Event cards first show the single versus all instances dialog, with the join
                  // action wrapped in a DispatchAction; other cards run OwningSpaceJoinAction type
                  // 1 directly.
                  if (component.model.postCardModel is EventCard) {
                     val card = component.model.postCardModel as EventCard
                     DialogUtil.showSingleVsAllInstanceDialog(3, false, DispatchAction(card, action, 3), SingleVsAllInstanceCallback(card, 0))
                  } else action.run()
               }
               11 ->
               {
                  // The dark loading dialog is shown before moveToDraft starts, and
                  // NavigationAction(7) and ErrorHandler(12) are passed along with the component.
                  LoadingDialog.showDark()
                  component.model.postCardModel.moveToDraft(component, NavigationAction(7), ErrorHandler(12))
               }
               12 -> AppUtil.launchBrowser(AppConfig.getNativeVideoFaqLink())
            }
         }
         else ->
         {
            when(result.menuAction) {
               6 -> PostFragment.fromPostCard(component.model.postCardModel).show()
               // Reachable only for nonzero types; a null onAddReactionClick makes this a no-op.
               13 -> (component.model as ActionBarModel).onAddReactionClick?.invoke()
            }
         }
      }
   }
}
