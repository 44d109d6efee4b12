package com.syrino.android.features.flexspaces.fragments

import android.os.Bundle
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.feed.screens.BaseSpaceFeedFragment
import com.syrino.android.ui.components.headers.TitleModel

/**
 * A flex space's Feed tab: the space's posts (GET spaces/{id}/feed). FlexSpaceFragment shows the
 * space's header above its tabs, so this page has neither title bar nor header of its own.
 */
class FlexSpaceFeedFragment : BaseSpaceFeedFragment()
{
    override val primarySpaceContext: OwnableSpace by lazy { FlexSpace.get(requireArguments().getLong(ARG_SPACE_ID)) }

    override fun onSetupTitle(model: TitleModel)
    {
        model.setThemeContext(primarySpaceContext.theme).gone()
    }

    override fun onSetupHeader() {}

    companion object
    {
        private const val ARG_SPACE_ID = "space_id"

        /** The Feed tab of [space]. */
        @JvmStatic
        fun create(space: OwnableSpace): FlexSpaceFeedFragment =
            FlexSpaceFeedFragment().apply { arguments = Bundle().apply { putLong(ARG_SPACE_ID, space.id) } }
    }
}
