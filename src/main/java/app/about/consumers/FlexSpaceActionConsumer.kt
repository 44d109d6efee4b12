/*
 * Runs one of three About-page actions for a flex space, chosen by the index fixed at
 * construction, and casts the untyped argument to whatever that branch expects. Index 1 fetches
 * bundles through one of two NetworkPresenter calls, picked by the PRIVACY_BREAKDOWN feature flag.
 * Any other index takes a TextModel and either shows a join dialog or starts a join request. The
 * join request registers a new instance with index 0 as its success callback, so a finished join
 * comes back here and navigates to the space.
 */
package app.about.consumers

import app.callbacks2.ErrorHandler
import app.callbacks2.ResponseDispatchConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import features.course.tableofcontents.ActionLambda
import java.io.Serializable

class FlexSpaceActionConsumer(
    @JvmField val fragment: AboutFlexSpaceFragment,
    @JvmField val index: Int
) : MNConsumer<Any>, Serializable {
    @Throws(Throwable::class)
    override fun acceptThrows(param: Any) {
        when (index) {
            0 -> {
                // Index 0 is the success callback handed to joinFlexSpace below. Navigation uses
                // the fragment's space id, with forceRefresh set to true.
                val userData: UserData = param as UserData
                sendNavigationCommand(
                    NavigateToSpace(
                        fragment.space.id,
                        forceRefresh = true,
                        onResult = ActionLambda(22),
                        onError = ErrorHandler(20)
                    )
                )
            }
            1 -> {
                // The continuation is shared by the response and error dispatchers, so either
                // outcome reaches the same caller.
                val continuation = param as MNConsumer<Any>
                if (Network.current()
                        .isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)
                ) {
                    // With the flag on, bundles are queried by the current network id and
                    // about-page promotion. With it off, the legacy call queries by this space's
                    // id for flex-space and internal bundles. Both add InternalOnboarding's
                    // supported gate types.
                    NetworkPresenter.getBundles(
                        fragment = fragment,
                        options = BundleQueryOptions()
                            .withNetworkId(Network.current().id)
                            .withPromotionSpaceAbout()
                            .withSupportedGateTypes(InternalOnboarding.getSupportedGateTypes()),
                        onResponse = ResponseDispatchConsumer(25, continuation),
                        onError = ResponseDispatchConsumer(26, continuation)
                    )
                } else {
                    NetworkPresenter.legacyGetBundles(
                        fragment = fragment,
                        options = BundleQueryOptions()
                            .withSpaceIds(longArrayOf(fragment.space.id))
                            .withFlexSpaceTypes()
                            .withInternalBundles()
                            .withSupportedGateTypes(InternalOnboarding.getSupportedGateTypes()),
                        onResponse = ResponseDispatchConsumer(27, continuation),
                        onError = ResponseDispatchConsumer(22, continuation)
                    )
                }
            }
            else -> {
                val actionModel: TextModel = param as TextModel
                // The owning space's join dialog is shown only when the flag is on and the current
                // user is a limited member. If either condition is false, the join request runs
                // directly.
                if (Network.current()
                        .isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN) && User.current()
                        .isLimitedMember
                ) {
                    DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog(
                        fragment.space.id,
                        MNString.fromString(fragment.space.name),
                        fragment.space.isAccessGated,
                        fragment.space.isJoinable,
                        true,
                        ActionLambda(21),
                        ErrorHandler(18)
                    )
                } else {
                    // The dark loading dialog is shown before the request starts, and nothing in
                    // this branch closes it again.
                    LoadingDialog.showDark()
                    NetworkPresenter.joinFlexSpace(
                        FragmentNavigator.getSubscriptionHandler(),
                        fragment.space.id,
                        FlexSpaceActionConsumer(fragment, 0),
                        ErrorHandler(19)
                    )
                }
            }
        }
    }
}
