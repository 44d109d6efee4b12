/*
 * A no-argument function object whose integer type, fixed at construction, selects one branch; the
 * untyped target is cast to the class that branch expects, and the branch's value is returned as
 * Any?. Most branches bind a generated view binding to a component's rootView, while the rest show
 * a toast, launch a conversation, confirm a dialog, move an onboarding strategy, build a list or
 * build a view model factory. Type and target must match, because every branch casts target
 * unchecked and a mismatch throws ClassCastException at invocation, not at construction. The class
 * holds no mutable state, so each call re-runs its branch.
 */
package app.onboarding

import app.callbacks5.NavigationAction
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonComponent
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.spinner.SpinnerComponent
import com.syrino.android.app.component.viewpager.TabLayoutComponent
import com.syrino.android.app.component.viewpager.ViewPagerComponent
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.databinding.ComponentActionCardBinding
import com.syrino.android.databinding.ComponentChatAttributionBinding
import com.syrino.android.databinding.ComponentChatFileBinding
import com.syrino.android.databinding.ComponentChatListItemBinding
import com.syrino.android.databinding.ComponentChatSeparatorBinding
import com.syrino.android.databinding.ComponentChatTextBinding
import com.syrino.android.databinding.ComponentChatTypingBinding
import com.syrino.android.databinding.ComponentCommentPagerBinding
import com.syrino.android.databinding.ComponentCommentReplyBinding
import com.syrino.android.databinding.ComponentComposerBarDisabledBinding
import com.syrino.android.databinding.ComponentExternalOnboardingHeaderBinding
import com.syrino.android.databinding.ComponentFloatingActionButtonBinding
import com.syrino.android.databinding.ComponentHashtagListItemBinding
import com.syrino.android.databinding.ComponentPostNavigationCardBinding
import com.syrino.android.databinding.ComponentSearchBarBinding
import com.syrino.android.databinding.ComponentSignedInAsBinding
import com.syrino.android.databinding.ComponentSocialSigninButtonBinding
import com.syrino.android.databinding.ComponentSpinnerBinding
import com.syrino.android.databinding.ComponentTabLayoutBinding
import com.syrino.android.databinding.ComponentViewPagerBinding
import com.syrino.android.databinding.ComposeViewLayoutBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.chat.component.ComposerBarDisabledComponent
import com.syrino.android.features.chat.component.ConversationListItemComponent
import com.syrino.android.features.chat.component.detail.ChatAttributionComponent
import com.syrino.android.features.chat.component.detail.ChatSeparatorComponent
import com.syrino.android.features.chat.component.detail.ChatTypingComponent
import com.syrino.android.features.chat.component.detail.message.ChatEmojiComponent
import com.syrino.android.features.chat.component.detail.message.ChatFileComponent
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.detail.comments.components.CommentPagerComponent
import com.syrino.android.features.detail.comments.components.CommentReplyComponent
import com.syrino.android.features.detail.components.ActionCardComponent
import com.syrino.android.features.detail.components.PostNavigationCardComponent
import com.syrino.android.features.drawer.DrawerHostAdapter
import com.syrino.android.features.drawer.components.collections.FlexSpaceCollectionOverflowItem
import com.syrino.android.features.gamification.data.GamificationSummaryUpdatedData
import com.syrino.android.features.gamification.screens.GiftTransactionDialog
import com.syrino.android.features.gamification.screens.SendGiftDialog
import com.syrino.android.features.hashtags.components.HashtagListItemComponent
import com.syrino.android.features.hashtags.fragments.HashtabFragment
import com.syrino.android.features.hashtags.models.HashtabModel
import com.syrino.android.features.hashtags.service.HashtagsServiceImpl
import com.syrino.android.features.hashtags.usecases.GetHighlightedHashtagsUseCaseImpl
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderComponent
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsComponent
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonComponent
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComposeFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalSplashComposeFragment
import com.syrino.android.features.onboarding.external.screens.SplashChooserTransitionFragment
import com.syrino.android.features.reactions.components.ReactionsBarComponentWrapper
import com.syrino.android.models.utils.ToastUtil
import timber.log.Timber

/**
 * Target is typed Any and is only narrowed inside the branch that type selects.
 */
class OnboardingBindingSupplier(
    val target: Any,
    val type: Int
) : () -> Any? {
    /**
     * Callers receive Any? and must cast it themselves, for example to ComponentSpinnerBinding for
     * an instance built with type 17.
     */
    override fun invoke(): Any? {
        // Types 0 to 28 have explicit branches; any other value, negatives included, reaches else.
        return when (type) {
            0 -> {
                // The binding pattern used throughout: cast target, read its rootView and pass it
                // to the generated bind, which returns the binding holding the layout's views and
                // throws if a required child view is absent.
                ComponentExternalOnboardingHeaderBinding.bind(
                    (target as ExternalOnboardingHeaderComponent).rootView
                )
            }
            1 -> {
                ComponentSignedInAsBinding.bind(
                    (target as ExternalSignedInAsComponent).rootView
                )
            }
            2 -> {
                ComponentSocialSigninButtonBinding.bind(
                    (target as ExternalSocialSignInButtonComponent).rootView
                )
            }
            3 -> {
                ComponentCommentPagerBinding.bind(
                    (target as CommentPagerComponent).rootView

                )
            }
            4 -> {
                ComponentCommentReplyBinding.bind(
                    (target as CommentReplyComponent).rootView
                )
            }
            5 -> {
                // The reactions bar wrapper's root view is bound with the generic compose view
                // layout binding, so that layout's required views must be present in it.
                ComposeViewLayoutBinding.bind(
                    (target as ReactionsBarComponentWrapper).rootView
                )
            }
            6 -> {
                ComponentFloatingActionButtonBinding.bind(
                    (target as FloatingActionButtonComponent).rootView
                )
            }
            7 -> {
                // Shows a custom toast with the summary message; ifDarkLight picks each colour
                // from its pair according to the current theme, and NavigationAction(8) is passed
                // as the fourth argument. The branch returns whatever showCustom returns.
                ToastUtil.showCustom(
                    (target as GamificationSummaryUpdatedData).message,
                    ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor),
                    ifDarkLight(MNColor.white, MNColor.surfaceColor),
                    NavigationAction(8)
                )
            }
            8 -> {
                ComponentActionCardBinding.bind(
                    (target as ActionCardComponent).rootView
                )
            }
            9 -> {
                ComponentPostNavigationCardBinding.bind(
                    (target as PostNavigationCardComponent).rootView
                )
            }
            10 -> {
                // Launches the pair conversation detail screen for the sender of the dialog's gift
                // transaction.
                PairConversationDetailFragment.launchForMember((target as GiftTransactionDialog).transaction.sender)
            }
            11 -> {
                (target as SendGiftDialog).run {
                    // onConfirm runs before dismiss, so the confirm work starts while the dialog
                    // is still showing.
                    onConfirm.invoke()
                    dismiss()
                }
            }
            // Asks the model's onboarding strategy to go back; the value returned is that call's
            // result.
            12 -> {
                (target as BaseExternalOnboardingComposeFragmentModel<*>).strategy.goBack()
            }
            13 -> {
                ComponentSearchBarBinding.bind(
                    (target as SearchBarComponent).rootView
                )
            }
            14 -> {
                (target as DrawerHostAdapter).navigationFragment.let {
                    // The list has zero or one element: it is empty while MOBILE_HOME_NAV is
                    // enabled on the current network, otherwise it holds navigationFragment's
                    // value, which is read only in that case.
                    buildList {
                        //Pages are hidden when mobile home nav is enabled
                        if (!Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.MOBILE_HOME_NAV))
                            add(it.value)
                    }
                }
            }
            // Both conditions must hold. If the strategy type is not LAUNCH_MULTI_TENANT, nothing
            // happens even on the matching screen. If the strategy has already moved to another
            // screen, goForward is not called a second time. Either way the branch yields Unit.
            15 -> {
                (target as ExternalSplashComposeFragment).let {
                    //If screen is no longer visible, we know we already progressed
                    if (it.viewModel.strategyType == ExternalOnboardingStrategy.LAUNCH_MULTI_TENANT && it.viewModel.strategy.currentScreenType == it.viewModel.screen) {
                        //If we're still on the multi-tenant splash screen after some delay, continue flow
                        Timber.d("Continuing Onboarding after some delay...")
                        it.viewModel.strategy.goForward()
                    }
                }
            }
            // Same guard as type 15, checked against the splash chooser transition fragment's view
            // model and without logging.
            16 -> {
                (target as SplashChooserTransitionFragment).let {
                    //If screen is no longer visible, we know we already progressed
                    if (it.viewModel.strategyType == ExternalOnboardingStrategy.LAUNCH_MULTI_TENANT && it.viewModel.strategy.currentScreenType == it.viewModel.screen) {
                        //If we're still on the splash chooser transition fragment after some delay, continue flow
                        it.viewModel.strategy.goForward()
                    }
                }
            }
            17 -> {
                ComponentSpinnerBinding.bind(
                    (target as SpinnerComponent).rootView
                )
            }
            18 -> {
                ComponentTabLayoutBinding.bind(
                    (target as TabLayoutComponent).rootView
                )
            }
            19 -> {
                ComponentViewPagerBinding.bind(
                    (target as ViewPagerComponent).rootView
                )
            }
            // Runs the overflow item's click handler and returns its result.
            20 -> {
                (target as FlexSpaceCollectionOverflowItem).clickHandler.invoke()
            }
            21 -> {
                ComponentHashtagListItemBinding.bind(
                    (target as HashtagListItemComponent).rootView
                )
            }
            22 -> {
                ComponentComposerBarDisabledBinding.bind(
                    (target as ComposerBarDisabledComponent).rootView
                )
            }
            23 -> {
                ComponentChatListItemBinding.bind(
                    (target as ConversationListItemComponent).rootView
                )
            }
            24 -> {
                // Builds a fresh factory on each call, reading the fragment's "space" argument
                // with OwnableSpace.EMPTY as the fallback and creating a new use case over a new
                // hashtag service.
                HashtabModel.Factory(
                    (target as HashtabFragment).getArgumentSafe(
                        "space",
                        OwnableSpace.EMPTY
                    ),
                    GetHighlightedHashtagsUseCaseImpl(
                        HashtagsServiceImpl()
                    )
                )
            }
            25 -> {
                ComponentChatAttributionBinding.bind(
                    (target as ChatAttributionComponent).rootView
                )
            }
            26 -> {
                ComponentChatSeparatorBinding.bind(
                    (target as ChatSeparatorComponent).rootView
                )
            }
            27 -> {
                ComponentChatTypingBinding.bind(
                    (target as ChatTypingComponent).rootView
                )
            }
            28 -> {
                // Emoji components are bound with the chat text binding, so their root view must
                // contain the views that binding requires.
                ComponentChatTextBinding.bind(
                    (target as ChatEmojiComponent).rootView
                )
            }
            else -> {
                // Catch-all: type 29 or -1, for example, casts target to ChatFileComponent, so an
                // unexpected type surfaces as a ClassCastException unless the target is a chat
                // file component.
                ComponentChatFileBinding.bind(
                    (target as ChatFileComponent).rootView
                )
            }
        }
    }
}
