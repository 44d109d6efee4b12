/*
 * Turns a stored receiver and an integer kind into one deferred action: invoke casts the receiver
 * to the single type that kind expects, then runs a small task on it. The tasks are binding a
 * generated view binding to a component's rootView, applying realtime video and reaction updates
 * to feed cards, reading fragment arguments, opening a location picker, or running a delayed
 * callback. The class keeps no state of its own beyond its two fields. Kinds 2 to 4 act on the
 * global Feed, User and MBApplication objects. Whoever builds an instance must pair each kind with
 * the matching receiver type.
 */
package app.ui.bindings2

import com.syrino.android.app.callbacks.MNDelayed
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.VideoThumbnailCapturedData
import com.syrino.android.data.json.VideoTranscodingFinishedData
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ComponentAvatarHeaderBinding
import com.syrino.android.databinding.ComponentButtonBinding
import com.syrino.android.databinding.ComponentCameraBinding
import com.syrino.android.databinding.ComponentCameraControlBinding
import com.syrino.android.databinding.ComponentCameraPreviewBinding
import com.syrino.android.databinding.ComponentContainerBinding
import com.syrino.android.databinding.ComponentDynamicTitleHeaderBinding
import com.syrino.android.databinding.ComponentEditBinding
import com.syrino.android.databinding.ComponentExternalOnboardingFooterBinding
import com.syrino.android.databinding.ComponentQuizAnswerBinding
import com.syrino.android.databinding.ComponentTextBinding
import com.syrino.android.databinding.ComposeViewLayoutBinding
import com.syrino.android.databinding.TitleGutterAvatarBinding
import com.syrino.android.databinding.TitleGutterBadgeBinding
import com.syrino.android.databinding.TitleGutterButtonBinding
import com.syrino.android.databinding.TitleGutterIconBinding
import com.syrino.android.databinding.TitleGutterPersonBinding
import com.syrino.android.databinding.TitleGutterRichBinding
import com.syrino.android.databinding.TitleGutterTextBinding
import com.syrino.android.databinding.TitleGutterToggleBinding
import com.syrino.android.features.camera.components.CameraComponent
import com.syrino.android.features.camera.components.CameraControlComponent
import com.syrino.android.features.camera.components.CameraPreviewComponent
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.compose.actionbar.ActionBarComponentWrapper
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.location.screens.LocationDrilldownFragment
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterComponent
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel
import com.syrino.android.features.quiz.components.QuizAnswerComponent
import com.syrino.android.features.quiz.components.QuizResultsItemComponent
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.quiz.screens.QuizQuestionFragment
import com.syrino.android.features.reactions.data.UpdatedReactionsData
import com.syrino.android.features.reactions.events.PostReactionsChangedEvent
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.containers.phasedcontainer.PhasedContainerComponent
import com.syrino.android.ui.components.headers.AvatarHeaderComponent
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterItem
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterItem
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterItem
import com.syrino.android.ui.components.subcomponent.title.IconGutterItem
import com.syrino.android.ui.components.subcomponent.title.PersonGutterItem
import com.syrino.android.ui.components.subcomponent.title.RichGutterItem
import com.syrino.android.ui.components.subcomponent.title.TextGutterItem
import com.syrino.android.ui.components.subcomponent.title.ToggleGutterItem
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.views.IconView
import timber.log.Timber

/** Runs one of several small actions on [receiver], selected by [kind]. */
class LambdaDispatch(
    val receiver: Any?,
    val kind: Int,
) : () -> Any? {
    /**
     * The result is Any?, so callers cast it to whatever their kind yields: a binding, Unit, a
     * component, a fragment, an argument value or a callback result. A null receiver, or one of
     * the wrong type, throws at the cast. Every kind outside 0 to 28, negatives included, falls
     * into the else branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        // This branch and the other bind branches (1, 7, 9, 10, 15 to 28 and else) build a new
        // binding object on each call, all wrapping the same rootView.
        0 -> (receiver as ActionBarComponentWrapper).run { ComposeViewLayoutBinding.bind(rootView) }
        1 -> (receiver as PhasedContainerComponent<*>).run { ComponentContainerBinding.bind(rootView) }
        // Kind 2 updates every PostCard whose main video asset id equals the captured thumbnail's
        // externalAssetId. That can be no card, one card or several, and the branch evaluates to
        // Unit.
        2 -> {
            val data = receiver as VideoThumbnailCapturedData
            val externalAssetId = data.externalAssetId
            Feed.cards.values
                .filterIsInstance<PostCard>()
                .filter { it.mainVideoExternalAssetId == externalAssetId }
                .forEach { it.updateFromRealtime(data) }
        }
        // Kind 3 touches only the card with the data's postId; if no such card exists, nothing
        // happens.
        3 -> {
            val data = receiver as VideoTranscodingFinishedData
            val postId = data.postId
            val card = Feed.findPostCard(postId)
            if (card != null) {
                card.updateFromRealtime(data)
                // The toast appears only when the post belongs to the current user and the status
                // is exactly "complete". For example, a finished transcode of another creator's
                // post updates the card without any toast.
                if (data.creatorId == User.current().id && data.assetStatus == "complete") {
                    ToastUtil.showSuccess(2131888494)
                }
            }
            Unit
        }
        // Kind 4 copies realtime reactions onto the matching post card.
        4 -> {
            val data = receiver as UpdatedReactionsData
            val targetableId = data.targetableId
            val card = Feed.findPostCard(targetableId)
            if (card != null) {
                // Because of this equality check, a repeated identical event only writes a debug
                // log. The refresh and the event therefore happen once per real change.
                if (card.post.reactions != data.reactions) {
                    // The value is stored before refreshCard so that the refreshed card shows the
                    // new reactions. The event is sent afterwards, on MBApplication.scope.
                    card.post.reactions = data.reactions
                    Timber.d("Updated reactions for PostCard ${card.id} (Post ID: ${data.targetableId}) from realtime event.")
                    Feed.refreshCard(card)
                    MBApplication.eventBus.send(
                        PostReactionsChangedEvent(data.targetableId),
                        MBApplication.scope
                    )
                    Timber.d("Sent PostReactionsChangedEvent for PostId ${data.targetableId}")
                } else {
                    Timber.d("Reactions for PostCard ${card.id} (Post ID: ${data.targetableId}) are already up-to-date.")
                }
            } else {
                // When no card is found, only a warning is logged; the incoming reactions are
                // dropped.
                Timber.w("PostCard not found for reaction update. Targetable ID: ${data.targetableId}")
            }
        }
        5 -> FeedInstance.beginRealtime(receiver as FeedInstance)
        // Kind 6 opens a LocationDrilldownFragment for a result and stores the returned request id
        // in locationRequestId. The branch yields Unit, because its last statement is an
        // assignment.
        6 -> (receiver as ProfileEditFragmentModel).run { locationRequestId = FragmentNavigator.showFragmentForResult(LocationDrilldownFragment()) }
        7 -> (receiver as QuizAnswerComponent).run { ComponentQuizAnswerBinding.bind(rootView) }
        // Kind 8 creates a fresh IconView in the receiver's viewContext on each call and wraps it
        // in a ViewComponent.
        8 -> (receiver as QuizResultsItemComponent).run { ViewComponent(IconView(viewContext)) }
        9 -> (receiver as AvatarHeaderComponent).run { ComponentAvatarHeaderBinding.bind(rootView) }
        // The outer run on the companion object only brings the companion's members into scope;
        // the branch returns the value of the inner block. Kinds 12 to 14 work the same way.
        10 -> DynamicTitleHeaderComponent.run { (receiver as DynamicTitleHeaderComponent).run { ComponentDynamicTitleHeaderBinding.bind(rootView) } }
        // Kind 11 runs the receiver's callback and returns whatever that callback returns.
        11 -> (receiver as MNDelayed).run { callback() }
        // The safe cast yields null when the fragment has no parent or the parent is not an
        // MBDialog.
        12 -> BugReporterFragment.run { (receiver as BugReporterFragment).run { parentFragment as? MBDialog } }
        // Reads the "quiz_questions" argument through getArgumentSafe, passing
        // CourseItemCard.empty() as the second argument.
        13 -> QuizFragment.run { (receiver as QuizFragment).run { getArgumentSafe("quiz_questions", CourseItemCard.empty()) } }
        // Yields 0 when there is no arguments bundle. Bundle.getInt also returns 0 for a missing
        // key, so a missing position reads the same as position 0.
        14 -> QuizQuestionFragment.run { (receiver as QuizQuestionFragment).run { arguments?.getInt("position") ?: 0 } }
        15 -> (receiver as ButtonComponent).run { ComponentButtonBinding.bind(rootView) }
        16 -> (receiver as AvatarGutterItem).run { TitleGutterAvatarBinding.bind(rootView) }
        17 -> (receiver as BadgeGutterItem).run { TitleGutterBadgeBinding.bind(rootView) }
        18 -> (receiver as ButtonGutterItem).run { TitleGutterButtonBinding.bind(rootView) }
        19 -> (receiver as IconGutterItem).run { TitleGutterIconBinding.bind(rootView) }
        20 -> (receiver as PersonGutterItem).run { TitleGutterPersonBinding.bind(rootView) }
        21 -> (receiver as RichGutterItem).run { TitleGutterRichBinding.bind(rootView) }
        22 -> (receiver as TextGutterItem).run { TitleGutterTextBinding.bind(rootView) }
        23 -> (receiver as ToggleGutterItem).run { TitleGutterToggleBinding.bind(rootView) }
        24 -> (receiver as TextComponent).run { ComponentTextBinding.bind(rootView) }
        25 -> (receiver as EditComponent).run { ComponentEditBinding.bind(rootView) }
        26 -> (receiver as CameraComponent).run { ComponentCameraBinding.bind(rootView) }
        27 -> (receiver as CameraControlComponent).run { ComponentCameraControlBinding.bind(rootView) }
        28 -> (receiver as CameraPreviewComponent).run { ComponentCameraPreviewBinding.bind(rootView) }
        else -> (receiver as ExternalOnboardingFooterComponent).run { ComponentExternalOnboardingFooterBinding.bind(rootView) }
    }
}
