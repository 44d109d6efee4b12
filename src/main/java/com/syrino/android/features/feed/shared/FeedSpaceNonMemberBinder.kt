/*
 * Binds NonMemberCard to the view-based NonSpaceMemberCardComposite while PRIVACY_BREAKDOWN
 * reports isNotEnabled, passing the host given at construction and the card into the component's
 * model. FeedBinder registers it next to a compose binder that takes non-member cards once the
 * flag is enabled.
 */
package com.syrino.android.features.feed.shared

import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.features.feed.cards.space.nonmember.NonMemberCard
import com.syrino.android.features.feed.cards.space.nonmember.NonSpaceMemberCardComposite
import com.syrino.android.features.feed.cards.space.nonmember.NonSpaceMemberCardModel
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.components.recycler.ComponentBinder

class FeedSpaceNonMemberBinder(private val feedHost: FeedScreenHost) :
  ComponentBinder<FeedCard, NonSpaceMemberCardComposite> {

  override fun toString(): String = "Feed: Space Non Member"

  /**
   * Both conditions are checked on every call; a MemberCard never matches here, whatever the flag
   * state.
   */
  override fun canBind(data: FeedCard) =
    data is NonMemberCard && TransitionalFeatureFlag.PRIVACY_BREAKDOWN.isNotEnabled()

  override fun createComponent() = NonSpaceMemberCardComposite(NonSpaceMemberCardModel())

  /**
   * The card cast relies on canBind having accepted the data, and the host is the one captured
   * when the binder was constructed.
   */
  override fun populateComponent(component: NonSpaceMemberCardComposite, data: FeedCard) {
    component.model.also {
      it.feedHost = feedHost
      it.cardModel = data as NonMemberCard
    }
  }
}
