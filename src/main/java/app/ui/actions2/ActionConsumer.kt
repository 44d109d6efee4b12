/*
 * Dispatches one consumer callback to one of thirty UI actions chosen by caseId, casting target
 * and the consumed element to the types each branch expects. Ids 0 to 28 have their own branches,
 * and any other id falls to opening the chat thumbnail image. A mismatched target or element type
 * fails with a ClassCastException at the cast, and branches using !! throw on a null error or
 * selection. Since the class is Serializable and holds target as a field, a non-null target that
 * is not serializable makes serialization fail.
 */
package app.ui.actions2

import actions.FragmentRunnable
import app.callbacks4.ErrorCallback
import selection.SelectionCallback
import app.onboarding.signup.ModelCallback
import tasks.RunnableTask

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.component.viewpager.ViewPagerTabLayoutDriver
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.EventData
import com.syrino.android.extensions.visible
import com.syrino.android.features.carousel.components.DiscoveryCardCarouselComposite
import com.syrino.android.features.chat.component.ConversationsListEmptyModel
import com.syrino.android.features.chat.component.detail.message.ChatThumbnailComponent
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.shared.FeedComposite
import com.syrino.android.features.flexspaces.fragments.FlexSpaceCollectionFragment
import com.syrino.android.features.hashtags.adapters.HashtagAdapter
import com.syrino.android.features.hashtags.fragments.HashtabFragment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.mfa.viewmodels.MFASetupKeyFragmentModel
import com.syrino.android.features.mfa.viewmodels.MFATokenPromptFragmentModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterComponent
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalAlertNetworkListSentFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListPromptFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalRaiseCurtainFragment
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragment
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalSignBackInFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.profile.models.SimilaritiesState
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.dialogs.compose.SmallDialog
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

/**
 * Consumer that runs one of several UI actions on [target], chosen by [caseId].
 */
class ActionConsumer(@JvmField val target: Any?, @JvmField val caseId: Int) : MNConsumer<Any?>, Serializable {

    /**
     * Each call runs only the branch for caseId; any exception from a cast or branch propagates to
     * whoever called acceptThrows.
     */
    override fun acceptThrows(element: Any?) {
        when(caseId) {
            // Replaces the post held in the card's feed data with the consumed event.
            0->{
                (target as EventCard).feedData.post = element as EventData
            }
            // Shows the error dialog first and only then clears the authenticator-app button
            // loading state, so a null error throws at the !! and leaves the button loading.
            1->{
                val error = element as CommandError?
                SmallDialog.showError(error!!)
                (target as MFASetupKeyFragmentModel).setAuthenticatorAppButtonLoading(false)
            }
            // Same handling as case 1 in the opposite order: the continue button stops loading
            // before the dialog, so even a null error leaves the button idle.
            2->{
                val error = element as CommandError?
                (target as MFATokenPromptFragmentModel).setContinueButtonLoading(false)
                SmallDialog.showError(error!!)
            }
            // Wraps the consumed response string in a success similarities state on the profile
            // model.
            3->{
                val response = element as String
                (target as ProfileFragmentModel).similaritiesState = SimilaritiesState.Success(response)
            }
            // Forwards the error to the callback; a null element fails the non-null cast.
            4->(target as ErrorCallback).invoke(element as CommandError)
            5->ViewImageDialog.createUsingUrl((target as ImageAttachment).imageUrl).show()
            // Cases 6 and 7 both turn off the recycler refreshing indicator, for a feed composite
            // and a flex space collection fragment respectively.
            6->(target as FeedComposite).recyclerComponent.toggleRecyclerRefreshing(false)
            7->(target as FlexSpaceCollectionFragment).recyclerComponent.toggleRecyclerRefreshing(false)
            8->{
                // The group must have a selection; with none, the !! below throws before the
                // callback runs.
                val group = element as CheckboxGroup
                val selectedCheckbox = group.selectedCheckbox!!
                // Reads the selection a second time; the tag is the string form of that checkbox
                // model's dataTag, so a tag of 3 is passed as "3".
                val dataTag = group.selectedCheckbox!!.model.dataTag.toString()
                // The selection callback receives the chosen checkbox together with its tag
                // string.
                MNCallback.safeInvoke(target as SelectionCallback, selectedCheckbox, dataTag)
            }
            9->ViewImageDialog.createUsingUrl((target as CourseItemCard).post.mainImageUrl).show()
            // true prepares, shows and fades in the action button layout; false fades the layout
            // out again.
            10->{
                val value = element as Boolean
                val component = target as ExternalOnboardingFooterComponent
                if (value) {
                    AnimationHelper.fadeInSetup(component.binding.actionButtonLayout)
                    val actionButtonLayout = component.binding.actionButtonLayout
                    actionButtonLayout.visible()
                    AnimationHelper.fadeIn(component.binding.actionButtonLayout)
                } else {
                    AnimationHelper.fadeOut(component.binding.actionButtonLayout)
                }
            }
            11->{
                val value = element as Boolean
                (target as DiscoveryCardCarouselComposite).model.signalOnInterceptTouch(!value)
            }
            // Advances the onboarding strategy to its next step.
            12->(target as ExternalAlertNetworkListSentFragmentModel).strategy.goForward()
            13->{
                val fragment = target as ExternalNetworkCategoryFragment
                // Nothing happens while the view model has no footer model.
                val footerModel = (fragment.viewModel as ExternalNetworkCategoryFragmentModel).footerModel
                if (footerModel != null) {
                    // "Next" once any category is selected, "Skip" otherwise
                    if ((fragment.viewModel as ExternalNetworkCategoryFragmentModel).categories.any { it.isSelected }) {
                        footerModel.setNextButtonAsNext()
                    } else {
                        footerModel.setNextButtonAsSkip()
                    }
                    // The footer is marked dirty after either label is set.
                    footerModel.markDirty()
                }
            }
            14->{
                Timber.d("Next Button Clicked")
                // Logs the click and hides the keyboard before the view model moves onboarding
                // forward.
                AppUtil.hideKeyboard()
                (target as ExternalNetworkCategoryFragmentModel).goForward()
            }
            15->{
                // true removes the footer component from the fragment; false adds it back at index
                // 0.
                val value = element as Boolean
                val fragment = target as ExternalNetworkListPromptFragment
                if (value) {
                    fragment.removeFooterComponent(fragment.footerComponent)
                } else {
                    fragment.addFooterComponent(0, fragment.footerComponent)
                }
            }
            16->{
                val error = element as CommandError
                // Logs the failure, shows the error dialog, and then returns the footer's next
                // button to idle.
                Timber.e("Continue Onboarding Failed: %s", error.message)
                DialogUtil.showError(error)
                (target as ExternalOnboardingFooterModel).markNextButtonIdle()
            }
            17->{
                // After the network refresh, restarts onboarding with the membership status
                // strategy.
                Timber.d("Refreshed Network. Redirecting user to Membership Status...")
                (target as ExternalNonpaidPlanBuyFragmentModel).beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
            }
            18->{
                val fragment = target as ExternalRaiseCurtainFragment
                (fragment.spinnerComponent.model as FancySpinnerModel).transition()
                // After advancing the spinner, schedules a FragmentRunnable with the same id 18 on
                // this fragment to run 2000 ms later.
                fragment.runWithDelay(2000L, FragmentRunnable(fragment, 18))
            }
            19->{
                Timber.d("Requesting Location Permission")
                val fragment = target as ExternalShareLocationFragment
                (fragment.viewModel as ExternalShareLocationFragmentModel).checkLocationPermission(fragment)
            }
            // Asks the sign-back-in view model to relaunch the app.
            20->(target as ExternalSignBackInFragment).viewModel.relaunchApp()
            21->{
                val error = element as CommandError
                // Logs the message and hands the error to the adapter's fetch-failure handling.
                Timber.d("Failed to query for hashtags: " + error.message)
                (target as HashtagAdapter).onFetchFail(error)
            }
            22->{
                // true hides the informer container model and false shows it; a null container or
                // a null model skips both.
                val value = element as Boolean
                val container = (target as ExternalSignInFragment).informerContainer
                if (container != null) {
                    val model = container.model as ContainerModel?
                    if (model != null) {
                        if (value) {
                            model.gone()
                        } else {
                            model.show()
                        }
                    }
                }
            }
            23->(target as ViewPagerTabLayoutDriver).updateTabs()
            24->{
                // Same toggle as case 22 but without null checks, so a null informer model fails
                // the cast and this branch throws.
                val value = element as Boolean
                val fragment = target as ExternalSignUpFragment
                if (value) {
                    (fragment.informerContainer.model as ContainerModel).gone()
                } else {
                    (fragment.informerContainer.model as ContainerModel).show()
                }
            }
            25->{
                val model = target as ExternalSignUpFragmentModel
                // Continues sign-up with a ModelCallback bound to this model and id 0.
                model.continueSignUp(ModelCallback(model, 0))
            }
            // Signals a click on the empty conversations model.
            26->(target as ConversationsListEmptyModel).signalClick()
            // Opens search for the hashtab fragment's current space id, passing the consumed
            // string along with it.
            27->SearchFragment.create((target as HashtabFragment).spaceContext().space.id, element as String).show()
            // Runs the task directly on the calling thread.
            28->(target as RunnableTask).run()
            else->ViewImageDialog.createUsingUrl((target as ChatThumbnailComponent).model.message.thumbnailUrl).show()
        }
    }
}
