/*
 * Sends a resolved Space to a screen in the container and reports the outcome through onSuccess or
 * onError. A FlexSpace either opens an about popup, switches feature inside an already open
 * FlexSpaceFragment for the same id, or launches a new FlexSpaceFragment. A Segment opens a
 * double-filtered contextual feed on the current network, and every other space type fails as a
 * deep-link failure.
 */
package app.navigation2

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.feed.screens.ContextualFeedFragment
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import app.search.drilldown.DrilldownLambdaDispatcher
import timber.log.Timber
import java.io.Serializable

class SpaceNavigationConsumer(
    private val onSuccess: () -> Unit,
    private val onError: (CommandError) -> Unit,
    private val container: MainContainerFragment,
    private val feature: OwnableSpaceFeature,
    private val feedType: String?,
    private val eventListType: String?,
    private val memberListType: SpaceMembersFragment.MemberListType?,
    private val memberListId: Long?,
    private val eventId: Long?
) : MNConsumer<Space>, Serializable {

    override fun acceptThrows(space: Space) {
        if (space is FlexSpace) {
            // When the space can't be opened directly, an about popup is shown instead, and its
            // handlers forward to onSuccess and onError; hosts skip the plan about page.
            if (!space.canNavigateToSpace) {
                ContentController.selectSpaceForAboutPopup(space)
                    .withForceSkipPlanAboutPage(User.current().isHost)
                    .withSuccessHandler { onSuccess() }
                    .withErrorHandler { onError(it) }
                    .go()
            } else {
                // This is null when the current child is not a FlexSpaceFragment, which sends
                // control to the launch branch.
                val currentFragment = container.currentChildFragment as? FlexSpaceFragment
                FullScreenContainerDialog.dismissIfShowing()

                // The space is already on screen, so the feature is switched in place and no new
                // fragment is pushed.
                if (currentFragment != null && currentFragment.primarySpaceContext.id == space.id) {
                    // A disabled feature still ends in onSuccess with no tab switch. The toast
                    // appears only for valid features, while the warning is always logged.
                    if (!space.isFeatureEnabled(feature)) {
                        if (OwnableSpaceFeature.isValidFeature(feature)) {
                            ToastUtil.showWarning(
                                MNString.fromStringRes(
                                    R.string.x_is_not_enabled_for_this_space_switching_to_overview,
                                    space.getFeatureName(feature)
                                )
                            )
                        }
                        Timber.w("Feature '$feature' not enabled in '${space.name}', skipping tab switch!")

                        onSuccess()
                        return
                    }
                    Timber.d("Switching to feature $feature in '${space.name}'")

                    // For the feed, the filter is applied at once and onSuccess is called before
                    // switchToFeature runs.
                    if (feature == OwnableSpaceFeature.FEED && feedType != null) {
                        Timber.d("'${space.name}' Updating to feed type $feedType")
                        MainContainerFragment.applySpaceFeedFilter(space, feedType)
                        onSuccess()
                    } else if (feature == OwnableSpaceFeature.EVENTS && eventListType != null) {
                        // For events and member lists the sub-list choice is stored as a pending
                        // action on the fragment, and onSuccess goes to the dispatcher instead of
                        // being called here.
                        currentFragment.setPendingAction(feature, DrilldownLambdaDispatcher(space, eventListType, 8, onSuccess))
                    } else if (feature == OwnableSpaceFeature.MEMBER_LIST && memberListType != null) {
                        currentFragment.setPendingAction(feature, DrilldownLambdaDispatcher(space, memberListType, 9, onSuccess))
                    } else {
                        onSuccess()
                    }
                    // This runs for all in-place branches that pass the enabled check, after any
                    // pending action has been stored.
                    currentFragment.switchToFeature(feature)
                } else {
                    Timber.d("Launching FlexSpace '${space.name}' with selected feature '$feature',feed content type: $feedType, event list type: $eventListType, member list type: $memberListType")

                    // On launch the feed filter is applied even when feedType is null, whereas the
                    // in-place branch needs a non-null feedType.
                    if (feature == OwnableSpaceFeature.FEED) {
                        MainContainerFragment.applySpaceFeedFilter(space, feedType)
                    }
                    // memberListId and eventId reach the screen only through this launch path; the
                    // in-place switch does not use them.
                    container.showFragment(
                        FlexSpaceFragment.createForSpace(
                            space.id,
                            feature,
                            eventListType,
                            memberListType,
                            memberListId, eventId
                        )
                    )
                    onSuccess()
                }
            }
        } else if (space is Segment) {
            // A Segment is shown as a feed filtered by both the current network and the segment.
            container.showFragment(
                ContextualFeedFragment.createDoubleFiltered(Network.current(), space)
            )
            onSuccess()
        } else {
            Timber.d("Unsupported navigation for Space type '${space.type}': '${space.name}'!")
            // Space types other than FlexSpace and Segment are logged and reported as a deep-link
            // failure, and no screen changes.
            onError(CommandError.deepLinkFailure())
        }
    }
}
