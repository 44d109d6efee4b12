/*
 * Binds MemberCard to the view-based SpaceMemberCardComposite while PRIVACY_BREAKDOWN reports
 * isNotEnabled, writing the host given at construction and the card into the component's model.
 * FeedBinder registers it next to a compose binder that takes member cards when the flag is
 * enabled.
 */
package com.syrino.android.features.feed.shared

import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.features.feed.cards.space.member.MemberCard
import com.syrino.android.features.feed.cards.space.member.SpaceMemberCardComposite
import com.syrino.android.features.feed.cards.space.member.SpaceMemberCardModel
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.components.recycler.ComponentBinder

class FeedSpaceMemberBinder(private val feedHost: FeedScreenHost) :
  ComponentBinder<FeedCard, SpaceMemberCardComposite> {

  override fun toString(): String = "Feed: Space Member"

  /**
   * The flag is checked on each call, so the same card can match here on one bind and not on a
   * later one.
   */
  override fun canBind(data: FeedCard) =
    data is MemberCard && TransitionalFeatureFlag.PRIVACY_BREAKDOWN.isNotEnabled()

  override fun createComponent() = SpaceMemberCardComposite(SpaceMemberCardModel())

  /**
   * The cast to MemberCard throws ClassCastException for any card canBind rejects, so this expects
   * canBind to have returned true for the same data.
   */
  override fun populateComponent(component: SpaceMemberCardComposite, data: FeedCard) {
    component.model.also {
      it.feedHost = feedHost
      it.cardModel = data as MemberCard
    }
  }
}
