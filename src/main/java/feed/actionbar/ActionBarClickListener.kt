/*
 * Routes action bar taps by the type fixed at construction. For the reaction and comment types, it
 * checks whether the current user is a member of the post's owning space. Members get the action
 * at once. Non-members get a join dialog, and the PRIVACY_BREAKDOWN flag decides whether that is
 * the about-page dialog or the legacy one. For the more menu, the dialog depends on whether the
 * post is still processing, and results go to MoreMenuConsumer.
 */
package feed.actionbar

import android.content.Context
import android.view.View
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.components.ActionBarComponent
import com.syrino.android.features.feed.components.ActionBarModel
import com.syrino.android.ui.utils.DialogUtil
import app.callbacks2.ErrorHandler
import app.callbacks2.UiActionRunner
import callbacks2.CourseProgressAction

/**
 * Click listener of the action bar: type 0 adds a reaction, type 1 starts a comment
 * (both asking non-members to join the owning space first), any other type opens the more menu.
 */
public class ActionBarClickListener(
    val component: ActionBarComponent,
    val type: Int
) : View.OnClickListener
{
   public override fun onClick(view: View) {
      when(type) {
         0 ->
         {
            val owningSpaceTag: Tag = component.model.postCardModel.owningSpaceTag
            // The about-page dialog's fifth argument is true only when CTA_NAVIGATION_FLOWS is on
            // and the tag lacks about-plan access; the legacy dialog receives
            // OwningSpaceJoinAction type 0, and a null onAddReactionClick makes the member path a
            // no-op.
            if (User.current().isMemberOf(owningSpaceTag)) (component.model as ActionBarModel).onAddReactionClick?.invoke() else if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog(owningSpaceTag.id, owningSpaceTag.name, owningSpaceTag.isAccessGated, owningSpaceTag.isJoinable, Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.CTA_NAVIGATION_FLOWS) && !owningSpaceTag.hasSpaceAboutPlanAccess, CourseProgressAction(23), ErrorHandler(11)) else DialogUtil.legacyShowJoinOwningSpaceDialog(owningSpaceTag, OwningSpaceJoinAction(component, 0))
         }
         1 ->
         {
            // Built before the membership check, so the same object is either invoked directly or
            // wrapped in UiActionRunner for the legacy join dialog.
            val startComment = ActionBarBindingLambda(component, 1)
            val owningSpaceTag: Tag = component.model.postCardModel.owningSpaceTag
            if (User.current().isMemberOf(owningSpaceTag)) startComment.invoke() else if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog(owningSpaceTag.id, owningSpaceTag.name, owningSpaceTag.isAccessGated, owningSpaceTag.isJoinable, Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.CTA_NAVIGATION_FLOWS) && !owningSpaceTag.hasSpaceAboutPlanAccess, CourseProgressAction(24), ErrorHandler(14)) else DialogUtil.legacyShowJoinOwningSpaceDialog(owningSpaceTag, UiActionRunner(startComment, 10))
         }
         else ->
         {
            // A processing post gets the processing menu with consumer type 0; other posts get the
            // root menu, with the host context and consumer type 1.
            if (component.model.isPostProcessing) {
               DialogUtil.showProcessingPostMoreMenu(component.model.postCardModel, MoreMenuConsumer(component, 0))
            } else {
               val viewContext: Context = component.viewContext
               DialogUtil.showRootMoreMenu(viewContext, component.model.postCardModel, component.model.feedHost.getHostContext(), MoreMenuConsumer(component, 1))
            }
         }
      }
   }
}
