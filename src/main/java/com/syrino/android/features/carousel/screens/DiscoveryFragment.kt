/*
 * Shows a network's discover tab as one action card per space collection, fetched for the space
 * the screen was opened for. A spinner placeholder fills the body until the fetch ends. It is
 * removed on both success and error, and on error the error dialog is shown.
 */
package com.syrino.android.features.carousel.screens

import androidx.core.os.bundleOf
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.commands.NavigateToFlexSpaceCollection
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.detail.components.ActionCardComponent
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.fragments.component.SimpleComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand

/**
 * The discover tab of a network: its space collections, each opening the collection's spaces in
 * the main tab.
 */
class DiscoveryFragment : SimpleComponentFragment()
{
    companion object
    {
        private const val ARG_SPACE_ID = "space_id"

        @JvmStatic
        fun forSpace(space: OwnableSpace): DiscoveryFragment =
            DiscoveryFragment().apply { arguments = bundleOf(ARG_SPACE_ID to space.id) }
    }

    /**
     * Read once from the arguments set by forSpace, with -1 as the default.
     */
    private val spaceId: Long by lazy { getArgumentSafe(ARG_SPACE_ID, -1L) }

    /**
     * Re-evaluated on each read: when the stored id gives no valid space, the current network is
     * used instead.
     */
    val primarySpaceContext: OwnableSpace
        get() = OwnableSpace.get(spaceId).takeIf { it.isValid } ?: Network.current()

    /** The space discovered in, under the name the title actions read. */
    val currentSpace: OwnableSpace
        get() = primarySpaceContext

    override fun onSetupComponents()
    {
        val placeholder = PlaceholderComponent.defaultSpinnerPlaceholder()
        addBodyComponent(placeholder)
        NetworkPresenter.getFlexSpaceCollections(this, primarySpaceContext.id, MNConsumer { collections ->
            removeBodyComponent(placeholder)
            // Cards are added in the order the collections arrive; an empty list leaves the body
            // empty once the spinner is gone.
            collections.forEach { collection ->
                addBodyComponent(ActionCardComponent(ActionCardModel().apply {
                    title = MNString.fromString(collection.name)
                    // The click captures the collection, so each card opens its own collection by
                    // id.
                    onClickHandler = MNConsumer { sendNavigationCommand(NavigateToFlexSpaceCollection(collection.id)) }
                }))
            }
        }, MNConsumer { error ->
            removeBodyComponent(placeholder)
            DialogUtil.showError(error)
        })
    }
}
