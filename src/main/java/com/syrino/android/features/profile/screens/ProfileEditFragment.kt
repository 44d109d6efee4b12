/*
 * Hosts the Compose profile editor as a popup screen. create stores a scroll target and a refresh
 * flag in the arguments; onCreateView reads both, drops the target, and passes them to
 * ProfileEditFragmentModel.populateUser before the Compose content is built. The view model drives
 * the screen, the title (ProfileEditTitle while editing) and the scroll queries. Child screens
 * report back through onFragmentResult, routed by request id, and back navigation first checks
 * whether the current User has unsaved changes.
 */
package com.syrino.android.features.profile.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.models.CustomFieldEditResult
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import java.io.Serializable

class ProfileEditFragment : BaseComposeFragment<ProfileEditFragmentModel>(), OnFragmentBackListener, CurrentNetworkContext
{
    companion object
    {
        // Key for the scroll target; the refresh flag uses the literal "refresh_user", which must
        // match the key read in onCreateView.
        const val ARGUMENT_TARGET = "target"

        @JvmStatic
        @JvmOverloads
        fun create(
            target: ProfileEditScrollTarget = ProfileEditScrollTarget.None,
            refreshUser: Boolean = true
        ): ProfileEditFragment
        {
            val fragment = ProfileEditFragment()
            // A freshly constructed fragment has no arguments, so a new Bundle is made; an
            // existing one would be kept and extended.
            val arguments = fragment.arguments ?: Bundle()
            arguments.putSerializable(ARGUMENT_TARGET, target)
            arguments.putSerializable("refresh_user", refreshUser)
            fragment.arguments = arguments
            return fragment
        }
    }

    // Scoped to this fragment and created by the factory from ProfileActionHandler.
    override val viewModel: ProfileEditFragmentModel by viewModels { ProfileActionHandler.GetAboutMeQuestionsFactory() }

    override fun isPopupNavigation(): Boolean = true

    /** The id this screen posts its "saved" result under: its own tag, so the screen that opened it can wait for it. */
    val requestID: String
        get() = fragmentTag

    // Without unsaved changes, back goes on at once. With changes, "stay" keeps the editor
    // open, while "exit without changes" calls exit() alone.
    override fun onBack(onContinueBack: MNAction?)
    {
        // Only the current User's isDirty flag decides whether the confirmation dialog appears.
        if (User.current().isDirty)
        {
            val onDialogChoice: (Boolean) -> Unit = { withContinue ->
                if (!withContinue) exit()
            }
            with(SmallDialogBuilder()) {
                this.withTitle(R.string.are_you_sure_exit_without_saving)
                this.withGutters(
                    ActionWithTitle(
                        R.string.stay,
                        MNAction {
                            onDialogChoice(true)
                        }
                    ),
                    ActionWithTitle(
                        R.string.exit_without_changes,
                        MNAction {
                            onDialogChoice(false)
                        }
                    ),
                )
                show()
            }
        }
        else
        {
            // safeInvoke is used because onContinueBack may be null.
            MNCallback.safeInvoke(onContinueBack)
        }
    }

    override fun onFragmentResult(
        requestId: String,
        result: Serializable?
    )
    {
        // The base class handles the result first; blank ids then stop here.
        super.onFragmentResult(requestId, result)
        if (requestId.isBlank()) return
        // A branch runs only when both the id and the result type match, so a Long under
        // locationRequestId falls through and is ignored; custom field selections go straight onto
        // the current User, not the view model.
        when
        {
            (requestId == viewModel.aboutMeQuestionsRequestId && result is Long) -> viewModel.onAboutMeSuggestionResult(result)
            (requestId == viewModel.customFieldRequestId && result is CustomFieldEditResult) -> User.current().setSelectedSegments(result.customFieldId, result.selectedItems)
            (requestId == viewModel.locationRequestId && result is LocationData) -> viewModel.onLocationResult(result)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // Falls back to None when no target was stored.
        val target = getArgumentSafe(ARGUMENT_TARGET, ProfileEditScrollTarget.None)
        // The target is read once and then removed from the arguments
        arguments?.remove(ARGUMENT_TARGET)

        // Defaults to refreshing the user when the flag is absent.
        val refresh = getArgumentSafe("refresh_user", true)
        // Populated before super.onCreateView builds the Compose content, so the screen starts
        // with the user data and target in place.
        viewModel.populateUser(refresh, target)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    @Composable
    override fun Screen(content: (@Composable (() -> Unit))?)
    {
        MNTheme {
            ProfileEditScreen(viewModel)
        }
    }

    @Composable
    override fun TitleComponentSlot()
    {
        MNTheme {
            // While the view model reports editing, the custom title replaces the base one.
            if (viewModel.isEditing)
            {
                ProfileEditTitle(viewModel)
            }
            else
            {
                super.TitleComponentSlot()
            }
        }
    }

    // Both answers come from the view model's Compose scroll state, so they match the editor's
    // real scroll position.
    override fun canScrollUp(): Boolean = viewModel.scrollState.canScrollBackward
    override fun canScrollDown(): Boolean = viewModel.scrollState.canScrollForward
}
