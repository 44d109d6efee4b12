/*
 * Fallback binder that accepts any FeedCard and shows it in an UnimplementedComponent whose
 * message names the card's class and id, with a dismiss action built from that card.
 */
package com.syrino.android.features.feed.shared

import app.callbacks4.ActionDispatcher
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.components.UnimplementedComponent
import com.syrino.android.ui.components.UnimplementedModel
import com.syrino.android.ui.components.recycler.ComponentBinder

class FeedCatchAllBinder : ComponentBinder<FeedCard, UnimplementedComponent> {
  /**
   * Returns true for every card; both FeedBinder entry points register it after all specific
   * binders.
   */
  override fun canBind(data: FeedCard): Boolean {
    return true
  }

  override fun createComponent(): UnimplementedComponent {
    return UnimplementedComponent(UnimplementedModel())
  }

  override fun populateComponent(component: UnimplementedComponent, data: FeedCard) {
    with(component.model) {
      // For a card of class EventCard with id 5, the message reads "Unbound Card: EventCard (ID:
      // 5)".
      message = MNString.fromString(
        "Unbound Card: ${data.javaClass.simpleName} (ID: ${data.id})"
      )
      // A new dispatcher is built on each bind, so a reused component's dismiss handler always
      // refers to the card bound most recently.
      onDismissClicked = ActionDispatcher(data, 3)
    }
  }

  override fun toString(): String = "Feed: Catch All"
}
