/*
 * Shows the settings for one space, passed in as a serialized argument. The title and the leave
 * button both use the space's name, and a tap on the button goes to CallbackDispatcher mode 9.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.features.settings.viewmodels.SpaceManagementFragmentModel
import settings.callbacks.CallbackDispatcher

/**
 * The member's settings for one space: leaving it, after a confirmation ([CallbackDispatcher] 9,
 * then [settings.callbacks.LeaveSpaceAction]).
 */
class SpaceManagementFragment : BaseSettingsFragment<SpaceManagementFragment>() {

    companion object {
        const val ARGUMENT_SPACE = "space"

        @JvmStatic
        fun create(space: FlexSpace): SpaceManagementFragment = SpaceManagementFragment().apply {
            arguments = (arguments ?: Bundle()).apply { putSerializable(ARGUMENT_SPACE, space) }
        }
    }

    /**
     * Read once, on first use; FlexSpace.EMPTY stands in when the argument is missing.
     */
    val space: FlexSpace by lazy { getArgumentSafe(ARGUMENT_SPACE, FlexSpace.EMPTY) }

    /**
     * Created on first use from the same space, and holds the call that leaves it.
     */
    val viewModel: SpaceManagementFragmentModel by lazy { SpaceManagementFragmentModel(space) }

    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(space.getName())
        addSimpleButton(false, resolveString(R.string.leave_space, space.getName()), CallbackDispatcher(this, 9))
        addSpacer()
    }
}
