/*
 * Runs a deferred action of a post card composite, chosen by level. Level 0 returns the root
 * view's layout inflater. Level 1, level 2 and every other level each open an emoji picker, and
 * each passes EmojiPickerCallback a different type.
 */
package feed.actionbar

import app.callbacks2.ErrorHandler
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.extensions.layoutInflater
import callbacks2.CourseProgressAction
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.reactions.screens.EmojiPickerDialog
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.utils.DialogUtil

/**
 * Level 0 returns the layout inflater of the composite; other levels open the emoji picker,
 * level 1 only for members of the owning space.
 */
public class PostCardCompositeLambda(
    val compositeView: PostCardComposite<*, *, *>,
    val level: Int
) : Function0<Any>
{
   public override fun invoke(): Any {
      when(level) {
         0 -> return compositeView.rootView.layoutInflater
         1 ->
         {
            // Membership is read here from the tag's isMember, not from User.current();
            // non-members get a join dialog chosen by PRIVACY_BREAKDOWN and no picker.
            if (!compositeView.postCard.owningSpaceTag.isMember) {
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
                    DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog(compositeView.postCard.owningSpaceTag.id, compositeView.postCard.owningSpaceTag.name, compositeView.postCard.owningSpaceTag.isAccessGated, compositeView.postCard.owningSpaceTag.isJoinable, Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.CTA_NAVIGATION_FLOWS) && !compositeView.postCard.owningSpaceTag.hasSpaceAboutPlanAccess, CourseProgressAction(25), ErrorHandler(15))
                } else {
                    // Nothing on this path opens the picker; the legacy dialog receives RxUtil's
                    // empty action.
                    DialogUtil.legacyShowJoinOwningSpaceDialog(compositeView.postCard.owningSpaceTag, RxUtil.getEmptyAction())
                }
            } else {
                EmojiPickerDialog(EmojiPickerCallback(compositeView, 0)).show()
            }
            return Unit
         }
         2 ->
         {
            // Level 2 and every other level open the picker without a membership check, passing
            // callback type 2 and type 1 respectively.
            EmojiPickerDialog(EmojiPickerCallback(compositeView, 2)).show()
            return Unit
         }
         else ->
         {
            EmojiPickerDialog(EmojiPickerCallback(compositeView, 1)).show()
            return Unit
         }
      }
   }
}
