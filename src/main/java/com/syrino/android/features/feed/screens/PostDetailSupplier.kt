/*
 * Supplies a value for the post detail screen by action code: the card model argument, a layout
 * manager, the recycler's visible height, or Unit after marking the feed composite dirty or
 * handling access to member content. The result is typed Any, so its real type depends on the
 * action.
 */
package com.syrino.android.features.feed.screens

import android.graphics.Rect
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.ContextInitializer
import com.syrino.android.features.chat.fragments.ConversationErrorConsumer
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.utils.DialogUtil

class PostDetailSupplier(
    private val fragment: PostDetailFragment,
    val action: Int
) : () -> Any {
    override operator fun invoke(): Any {
        val b = fragment
        when (action) {
            0 -> {
                // Reads the card_model argument, with PostCard.create() passed as the default.
                return b.getArgumentSafe("card_model", PostCard.create()) as PostCard
            }
            1 -> {
                return LinearLayoutManager(b.context)
            }
            2 -> {
                val rect = Rect()
                b.getFeedComposite().recycler.getGlobalVisibleRect(rect)
                // Height of the recycler's on-screen part; with top 200 and bottom 1400 this gives
                // 1200.
                return rect.bottom - rect.top
            }
            3 -> {
                b.getFeedComposite().model.markDirty()
            }
            4 -> {
                b.getFeedComposite().model.markDirty()
            }
            else -> {
                // Members open the content directly; non-members get a join dialog, the about-page
                // variant when PRIVACY_BREAKDOWN is on and the legacy one otherwise.
                if (!b.currentPostCard().owningSpaceTag.isMember) {
                    if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
                        DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog(b.currentPostCard().owningSpaceTag.id, b.currentPostCard().owningSpaceTag.name, b.currentPostCard().owningSpaceTag.isAccessGated, b.currentPostCard().owningSpaceTag.isJoinable, Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.CTA_NAVIGATION_FLOWS) && !b.currentPostCard().owningSpaceTag.hasSpaceAboutPlanAccess, { ContextInitializer(13).invoke() }, ConversationErrorConsumer(29))
                    } else {
                        DialogUtil.legacyShowJoinOwningSpaceDialog(b.currentPostCard().owningSpaceTag, RxUtil.getEmptyAction())
                    }
                } else {
                    b.openMemberContent()
                }
            }
        }
        // Actions 3, 4 and the fallback reach here and yield Unit.
        return Unit
    }
}
