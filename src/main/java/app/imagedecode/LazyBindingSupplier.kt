/*
 * Bundles unrelated small suppliers and callbacks into one Function0: each instance pairs a target
 * with a kind number, and invoke picks the branch for that kind and reads from or acts on the
 * target. The branches fall into view bindings bound to a component's root view, fragment
 * arguments fetched by key with a fallback value, values read from live state, and callbacks that
 * return Unit. Nothing is cached inside, so every invoke repeats its work and builds new objects
 * where its branch creates them.
 */
package app.imagedecode

import android.widget.ImageView
import androidx.compose.foundation.pager.PagerState
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.MainTab
import com.syrino.android.app.navigation.bottom.viewmodels.MainFragmentModel
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.databinding.ComponentGlobalLiveGalleryBinding
import com.syrino.android.databinding.ComponentGlobalLiveItemBinding
import com.syrino.android.databinding.ComponentLiveBroadcastLoadingBinding
import com.syrino.android.databinding.ComponentNetworkListItemBinding
import com.syrino.android.databinding.ComponentSettingsEditBinding
import com.syrino.android.databinding.ComponentSettingsLabelBinding
import com.syrino.android.databinding.ComponentSettingsSwitchBinding
import com.syrino.android.databinding.ComponentSettingsSwitchCardBinding
import com.syrino.android.databinding.ComponentStoryBinding
import com.syrino.android.databinding.ComposerComponentBinding
import com.syrino.android.databinding.SplashFragmentBrandedBinding
import com.syrino.android.databinding.SplashFragmentBrandedMightyBinding
import com.syrino.android.databinding.SplashFragmentMightyBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.getLayoutInflater
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.chat.compose.models.BaseUsersReactionsPageableModel
import com.syrino.android.features.chat.compose.models.UserReactionsDialogModel
import com.syrino.android.features.chat.compose.screens.UsersReactionsDialog
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.feed.cards.post.StoryComponent
import com.syrino.android.features.invite.screens.ReferredUserJoinedFragment
import com.syrino.android.features.invite.screens.UserLevelFragment
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.live.components.GlobalLiveItemComponent
import com.syrino.android.features.live.components.LiveBroadcastLoadingComponent
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.components.PermissionsRequestComposite
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalAddANetworkComponent
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalNetworkListItemComponent
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashBrandedMightyComponent
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashBrandedProComponent
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashMightyComponent
import com.syrino.android.features.settings.components.SettingsEditComponent
import com.syrino.android.features.settings.components.SettingsLabelComponent
import com.syrino.android.features.settings.components.SettingsSwitchCardComponent
import com.syrino.android.features.settings.components.SettingsSwitchComponent
import com.syrino.android.features.settings.fragments.BaseSettingsFragment
import com.syrino.android.features.settings.fragments.MFASettingsFragment
import com.syrino.android.features.settings.fragments.SettingsProductsFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.views.IconView
import java.io.File

/**
 * Several small lazy initializers and callbacks in one class; [kind] picks the body that runs against [target].
 */
class LazyBindingSupplier(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Function0<Any?> {

    /**
     * Each branch casts target to the type its kind expects, so a target of the wrong type throws
     * ClassCastException; kinds 0 to 28 have their own branch and any other value, negatives
     * included, reaches the else branch.
     */
    override fun invoke(): Any? {
        val target = this.target
        return when (kind) {
            // Returns the target itself, only checking that it is a File.
            0 -> target as File
            1 -> {
                val mainFragment = FragmentNavigator.mainFragment
                (target as MainTab).homeNavVisible = mainFragment != null && mainFragment.isHomeNavVisible
                Unit
            }
            2 -> {
                // The target id and pageable model are read at invoke time, so the factory
                // reflects the dialog's current values.
                val dialog = target as UsersReactionsDialog
                val targetId: String = dialog.targetId
                val pageableModel: BaseUsersReactionsPageableModel = dialog.pageableModel
                UserReactionsDialogModel.Factory(targetId, pageableModel)
            }
            3 -> {
                // A new MemberData goes to getArgumentSafe with the "user" key and the result is
                // cast back to MemberData, so whatever comes back must be of that type.
                val data = MemberData()
                (target as ReferredUserJoinedFragment).getArgumentSafe("user", data) as MemberData
            }
            4 -> {
                // The current network id is read on each invoke; the result is cast to Number
                // before toLong, so an Int or a Long argument both work, for example Int 7 gives
                // 7L.
                val spaceId = Network.current().id
                ((target as UserLevelFragment).getArgumentSafe("space", spaceId) as Number).toLong()
            }
            // Kinds 5 to 8 each bind a settings view binding to the root view of the matching
            // settings component.
            5 -> ComponentSettingsEditBinding.bind((target as SettingsEditComponent).rootView)
            6 -> ComponentSettingsLabelBinding.bind((target as SettingsLabelComponent).rootView)
            7 -> ComponentSettingsSwitchCardBinding.bind((target as SettingsSwitchCardComponent).rootView)
            8 -> ComponentSettingsSwitchBinding.bind((target as SettingsSwitchComponent).rootView)
            // Reads the pager's page at call time rather than holding it.
            9 -> (target as PagerState).currentPage
            10 -> {
                // Returns the whole component, not the model, after setting corner style 1 and a
                // color style chosen by the dark or light theme on its model.
                val model = TitleModel.createFor(target as BaseSettingsFragment<*>)
                val component: BaseComponent<TitleComponent, TitleModel> = TitleComponent(model)
                val titleModel = component.model
                titleModel.setCornerStyle(1)
                titleModel.setColorStyle(ifDarkLight(TitleColorStyle.DEFAULT_LIGHT, TitleColorStyle.DEFAULT))
                component
            }
            11 -> {
                (target as MFASettingsFragment).viewModel.onResetMFA()
                Unit
            }
            12 -> {
                val data = BundleThinData()
                (target as SettingsProductsFragment).getArgumentSafe("bundle", data) as BundleThinData
            }
            13 -> {
                // Used with the "type" key when the purchases list fragment's argument is fetched.
                val purchasesTarget = SettingsPurchasesListFragment.Target.UPCOMING_CHARGES
                (target as SettingsPurchasesListFragment)
                    .getArgumentSafe("type", purchasesTarget) as SettingsPurchasesListFragment.Target
            }
            14 -> {
                // FlexSpace.EMPTY goes with the "space" key, and the result must be a FlexSpace.
                val empty = FlexSpace.EMPTY
                (target as SpaceManagementFragment).getArgumentSafe("space", empty) as FlexSpace
            }
            15 -> {
                // The result is cast to Number and narrowed with toInt, so a Long argument would
                // be truncated to its low 32 bits.
                val defaultType: Int = 2
                ((target as StrictPrivacyPopup).getArgumentSafe("type", defaultType) as Number).toInt()
            }
            // Kinds 16 to 18 bind live-broadcast view bindings to their components' root views.
            16 -> ComponentGlobalLiveGalleryBinding.bind((target as GlobalLiveGalleryComponent).rootView)
            17 -> ComponentGlobalLiveItemBinding.bind((target as GlobalLiveItemComponent).rootView)
            18 -> ComponentLiveBroadcastLoadingBinding.bind((target as LiveBroadcastLoadingComponent).rootView)
            19 -> {
                // The new icon view takes its context from the composite's root view, so that view
                // must already exist.
                val context = (target as LiveBroadcastMediaSetupComposite).rootView.context
                val view = IconView(context)
                val component = ViewComponent(view)
                // The success color is chosen by theme, dark or light, before the image and size
                // 24 are set; the wrapping ViewComponent is returned.
                ColorPainter.paintColor(
                    component.wrappedView as ImageView,
                    ifDarkLight(MNColor.darkIconSuccessColor, MNColor.iconSuccessColor)
                )
                (component.wrappedView as IconView).setImageResource(2131231008)
                (component.wrappedView as IconView).iconSize = IconSize.SIZE_24
                component
            }
            // Returns the layout inflater obtained from the composite's root view.
            20 -> (target as PermissionsRequestComposite).rootView.getLayoutInflater()
            21 -> ComponentStoryBinding.bind((target as StoryComponent).rootView)
            // Counts the bottom tabs at call time, so a change to the list shows up on the next
            // invoke.
            22 -> (target as MainFragmentModel).bottomTabs.size
            // Kinds 23 and 24 bind the same network list item binding to two different component
            // types.
            23 -> ComponentNetworkListItemBinding.bind((target as ExternalAddANetworkComponent).rootView)
            24 -> ComponentNetworkListItemBinding.bind((target as ExternalNetworkListItemComponent).rootView)
            25 -> {
                val command = target as NavigationCommand
                // The loading dialog is closed only for commands that show a spinner, and before
                // onSuccess runs, so the success callback never runs with that dialog still open.
                if (command.showSpinner) {
                    LoadingDialog.close()
                }
                command.onSuccess.invoke()
                Unit
            }
            // Kinds 26 to 28 bind composer and splash bindings to their components' root views.
            26 -> ComposerComponentBinding.bind((target as ComposerComponent).rootView)
            27 -> SplashFragmentBrandedMightyBinding.bind((target as ExternalSplashBrandedMightyComponent).rootView)
            28 -> SplashFragmentBrandedBinding.bind((target as ExternalSplashBrandedProComponent).rootView)
            else -> SplashFragmentMightyBinding.bind((target as ExternalSplashMightyComponent).rootView)
        }
    }
}
