/*
 * Fills a ComponentBinderRegistry with FeedCard binders for the feed screen. Each binder pairs a
 * canBind type check with a factory for its component and a populate step that writes the shared
 * FeedScreenHost and the card into the component's model. registerAllBinders adds the post binders
 * from registerPostCardBinders, then the prompt binders, then two pairs of space binders chosen by
 * the PRIVACY_BREAKDOWN flag, and ends with FeedCatchAllBinder; registerPostBinders adds only the
 * post binders and the catch-all. Both clear the registry first unless clearExisting is false.
 * Every populateComponent casts the card to the type its canBind checked, so it expects data that
 * canBind accepted.
 */
package com.syrino.android.features.feed.shared

import spacecards.IconBinder
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.features.feed.cards.prompt.advertisement.AdvertisementPromptComponent
import com.syrino.android.features.feed.cards.prompt.advertisement.AdvertisementPromptModel
import com.syrino.android.features.feed.cards.prompt.discovery.DiscoveryCard
import com.syrino.android.features.feed.cards.prompt.discovery.DiscoveryCardPromptComponent
import com.syrino.android.features.feed.cards.prompt.discovery.DiscoveryCardPromptModel
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerCard
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComposite
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerCompositeModel
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetContainerComponent
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetContainerModel
import com.syrino.android.features.feed.cards.space.member.MemberCard
import com.syrino.android.features.feed.cards.space.nonmember.NonMemberCard
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.components.articles.ArticleCompositeModel
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.feed.components.events.EventCompositeModel
import com.syrino.android.features.feed.components.polls.PollHotColdComposite
import com.syrino.android.features.feed.components.polls.PollHotColdCompositeModel
import com.syrino.android.features.feed.components.polls.PollMultipleChoiceComposite
import com.syrino.android.features.feed.components.polls.PollMultipleChoiceCompositeModel
import com.syrino.android.features.feed.components.polls.PollPercentageComposite
import com.syrino.android.features.feed.components.polls.PollPercentageCompositeModel
import com.syrino.android.features.feed.components.quickpost.QuickPostComposite
import com.syrino.android.features.feed.components.quickpost.QuickPostCompositeModel
import com.syrino.android.features.feed.models.AdvertisementCard
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.PollHotColdCard
import com.syrino.android.features.feed.models.PollMultipleChoiceCard
import com.syrino.android.features.feed.models.PollPercentageCard
import com.syrino.android.features.feed.models.QuickPostCard
import com.syrino.android.ui.components.GenericComposeComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.ComponentBinderRegistry

/**
 * Holds no fields of its own; the only state is the FeedScreenHost captured by each binder it
 * registers, so one call gives binders that all write that same host.
 */
object FeedBinder {

  fun registerAllBinders(
    feedHost: FeedScreenHost,
    binders: ComponentBinderRegistry<FeedCard>,
    clearExisting: Boolean = true
  ) {
    // With clearExisting false the new binders are added to whatever the registry already holds
    // instead of replacing it.
    if (clearExisting) binders.clear()

    // Post card binders come first and are shared with registerPostBinders, so both entry points
    // bind quick posts, events, articles and the three poll kinds the same way.
    registerPostCardBinders(feedHost, binders)
    binders.register(
      object : ComponentBinder<FeedCard, AdvertisementPromptComponent> {
        override fun canBind(data: FeedCard): Boolean = data is AdvertisementCard
        override fun createComponent() = AdvertisementPromptComponent(AdvertisementPromptModel())
        override fun populateComponent(
          component: AdvertisementPromptComponent,
          data: FeedCard
        ) {
          // cardModel is set through a cast to AdvertisementPromptModel, which holds because
          // createComponent above always builds the component with a fresh
          // AdvertisementPromptModel; the cast of data to AdvertisementCard throws
          // ClassCastException for any card canBind would reject.
          component.model.feedHost = feedHost
          (component.model as AdvertisementPromptModel).cardModel = data as AdvertisementCard
        }

        override fun toString(): String = "Feed: Advertisement Prompt"
      }
    )

    binders.register(
      object : ComponentBinder<FeedCard, DiscoveryCardPromptComponent> {
        override fun canBind(data: FeedCard): Boolean = data is DiscoveryCard
        override fun createComponent() =
          DiscoveryCardPromptComponent(DiscoveryCardPromptModel())
        override fun populateComponent(
          component: DiscoveryCardPromptComponent,
          data: FeedCard
        ) {
          // Same pattern as the advertisement binder: the host first, then the card through a
          // model cast that createComponent guarantees and a card cast that canBind guarantees.
          component.model.feedHost = feedHost
          (component.model as DiscoveryCardPromptModel).cardModel = data as DiscoveryCard
        }

        override fun toString(): String = "Feed: Discovery Prompt"
      }
    )

    binders.register(
      object : ComponentBinder<FeedCard, FaceExplorerComposite> {
        override fun canBind(data: FeedCard): Boolean = data is FaceExplorerCard

        override fun createComponent() =
          FaceExplorerComposite(FaceExplorerCompositeModel())

        override fun populateComponent(component: FaceExplorerComposite, data: FeedCard) {
          component.model.feedHost = feedHost
          (component.model as FaceExplorerCompositeModel).cardModel =
            data as FaceExplorerCard
        }

        override fun toString(): String = "Feed: Face Explorer Prompt"
      }
    )

    binders.register(
      object : ComponentBinder<FeedCard, ProfilePromptSetContainerComponent> {
        override fun canBind(data: FeedCard): Boolean = data is ProfilePromptSetCard

        override fun createComponent() =
          ProfilePromptSetContainerComponent(ProfilePromptSetContainerModel())

        override fun populateComponent(
          component: ProfilePromptSetContainerComponent,
          data: FeedCard
        ) {
          component.model.feedHost = feedHost
          (component.model as ProfilePromptSetContainerModel).cardModel = data as ProfilePromptSetCard
        }

        override fun toString(): String = "Feed: Profile Builder Prompt"
      }
    )

    // FeedSpaceMemberBinder and the compose binder below both test for MemberCard but on opposite
    // flag checks, isNotEnabled versus isEnabled, so the flag state decides which of them claims a
    // member card; with PRIVACY_BREAKDOWN enabled only the compose binder's check passes.
    binders.register(FeedSpaceMemberBinder(feedHost))

    // Compose-rendered space card, used while the privacy breakdown flag is enabled
    binders.register(
      object : ComponentBinder<FeedCard, GenericComposeComponentAdapter> {
        // The flag is read on every canBind call rather than at registration, so changing it moves
        // member cards between the two renderers without registering the binders again.
        override fun canBind(data: FeedCard) =
          data is MemberCard && TransitionalFeatureFlag.PRIVACY_BREAKDOWN.isEnabled()

        override fun createComponent() = GenericComposeComponentAdapter()

        override fun populateComponent(
          component: GenericComposeComponentAdapter,
          data: FeedCard
        ) {
          // Each bind replaces render with new content from an IconBinder built on the card's
          // space; a space that is not a FlexSpace makes the cast throw ClassCastException. Unlike
          // the other binders, this one does not pass feedHost to its component.
          component.render = IconBinder(data.feedData.space as FlexSpace, 0).content
        }

        override fun toString() = "Feed: Space Non Member (compose)"
      }
    )

    // Same pairing as for members: FeedSpaceNonMemberBinder takes a NonMemberCard while
    // isNotEnabled passes, and the compose binder below takes it while isEnabled passes.
    binders.register(FeedSpaceNonMemberBinder(feedHost))

    // Compose-rendered space card, used while the privacy breakdown flag is enabled
    binders.register(
      object : ComponentBinder<FeedCard, GenericComposeComponentAdapter> {
        override fun canBind(data: FeedCard) =
          data is NonMemberCard && TransitionalFeatureFlag.PRIVACY_BREAKDOWN.isEnabled()

        override fun createComponent() = GenericComposeComponentAdapter()

        override fun populateComponent(
          component: GenericComposeComponentAdapter,
          data: FeedCard
        ) {
          // Differs from the member compose binder only in the NonMemberCard check and the second
          // argument passed to IconBinder.
          component.render = IconBinder(data.feedData.space as FlexSpace, 1).content
        }

        override fun toString() = "Feed: Space Non Member"
      }
    )

    // FeedCatchAllBinder's canBind returns true for any card, and it is registered after every
    // specific binder above.
    binders.register(FeedCatchAllBinder())
  }

  /**
   * A narrower setup with only the post card binders and the catch-all, so advertisement,
   * discovery, face explorer, profile prompt set and space cards get no dedicated binder here.
   */
  fun registerPostBinders(
    feedHost: FeedScreenHost,
    binders: ComponentBinderRegistry<FeedCard>,
    clearExisting: Boolean = true
  ) {
    // Clearing first keeps binders from an earlier registerAllBinders or registerPostBinders call
    // out of the registry.
    if (clearExisting) {
      binders.clear()
    }

    registerPostCardBinders(feedHost, binders)
    binders.register(FeedCatchAllBinder())
  }

  /**
   * Shared by both public entry points; it neither clears the registry nor adds the catch-all, so
   * each caller does both around it.
   */
  private fun registerPostCardBinders(
    feedHost: FeedScreenHost,
    binders: ComponentBinderRegistry<FeedCard>
  ) {
    binders.register(
      object : ComponentBinder<FeedCard, QuickPostComposite> {
        override fun canBind(data: FeedCard): Boolean = data is QuickPostCard
        override fun createComponent() = QuickPostComposite(QuickPostCompositeModel())
        override fun populateComponent(component: QuickPostComposite, data: FeedCard) {
          // with makes the model the receiver, but the unqualified name feedHost resolves to the
          // function parameter, so feedHost = feedHost would try to reassign that val and fail to
          // compile; this.feedHost targets the model's property.
          with(component.model) {
            this.feedHost = feedHost
            cardModel = data as QuickPostCard
          }
        }

        override fun toString(): String = "Feed: Quick Post"
      }
    )

    binders.register(
      object : ComponentBinder<FeedCard, EventComposite> {
        override fun canBind(data: FeedCard) = data is EventCard
        override fun createComponent() = EventComposite(EventCompositeModel())
        override fun populateComponent(component: EventComposite, data: FeedCard) {
          // Same receiver pattern as quick posts; cardModel is reachable without casting the
          // model, and the EventCard cast depends on canBind having accepted the data.
          with(component.model) {
            this.feedHost = feedHost
            cardModel = data as EventCard
          }
        }

        override fun toString(): String = "Feed: Event"
      }
    )

    binders.register(
      object : ComponentBinder<FeedCard, ArticleComposite> {
        override fun canBind(data: FeedCard): Boolean = data is ArticleCard
        override fun createComponent() = ArticleComposite(ArticleCompositeModel())
        override fun populateComponent(component: ArticleComposite, data: FeedCard) {
          with(component.model) {
            this.feedHost = feedHost
            cardModel = data as ArticleCard
          }
        }

        override fun toString(): String = "Feed: Article"
      }
    )

    binders.register(
      object : ComponentBinder<FeedCard, PollHotColdComposite> {
        override fun canBind(data: FeedCard): Boolean = data is PollHotColdCard
        override fun createComponent() = PollHotColdComposite(PollHotColdCompositeModel())
        override fun populateComponent(component: PollHotColdComposite, data: FeedCard) {
          // Poll binders set the host through the model's declared type and the card through a
          // cast to the concrete poll model, which holds for components built by this binder's
          // createComponent.
          component.model.feedHost = feedHost
          (component.model as PollHotColdCompositeModel).cardModel = data as PollHotColdCard
        }

        override fun toString(): String = "Feed: Hot-Cold Poll"
      }
    )

    binders.register(
      object : ComponentBinder<FeedCard, PollMultipleChoiceComposite> {
        override fun canBind(data: FeedCard): Boolean = data is PollMultipleChoiceCard
        override fun createComponent() =
          PollMultipleChoiceComposite(PollMultipleChoiceCompositeModel())

        override fun populateComponent(component: PollMultipleChoiceComposite, data: FeedCard) {
          component.model.feedHost = feedHost
          (component.model as PollMultipleChoiceCompositeModel).cardModel =
            data as PollMultipleChoiceCard
        }

        override fun toString(): String = "Feed: Multiple Choice Poll"
      }
    )

    binders.register(
      object : ComponentBinder<FeedCard, PollPercentageComposite> {
        override fun canBind(data: FeedCard): Boolean = data is PollPercentageCard
        override fun createComponent() = PollPercentageComposite(PollPercentageCompositeModel())
        override fun populateComponent(component: PollPercentageComposite, data: FeedCard) {
          component.model.feedHost = feedHost
          (component.model as PollPercentageCompositeModel).cardModel = data as PollPercentageCard
        }

        override fun toString(): String = "Feed: Percentage Poll"
      }
    )
  }
}
