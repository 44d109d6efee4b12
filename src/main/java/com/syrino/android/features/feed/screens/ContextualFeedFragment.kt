package com.syrino.android.features.feed.screens

import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import android.view.View
import android.os.Bundle
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.headers.TitleModel
import java.io.Serializable

/**
 * A space's feed seen through a second space that owns no feed of its own (a segment of the
 * network): the primary space's cards under the secondary space's name.
 */
class ContextualFeedFragment : BaseSpaceFeedFragment()
{
    override val primarySpaceContext: OwnableSpace by lazy { OwnableSpace.get(requireArguments().getLong(ARG_PRIMARY_SPACE_ID)) }

    /** The space the feed is seen through; EMPTY when there is none. */
    val secondarySpaceContext: NonOwnableSpace
        get() = getArgumentSafe(ARG_SECONDARY_SPACE, NonOwnableSpace.EMPTY)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // While the screen is started it hears updates of its space (ContextualFeedEventHandler).
        viewLifecycleOwner.lifecycleScope.launch { ContextualFeedLifecycleCollector(this@ContextualFeedFragment).collect() }
    }

    override fun onSetupTitle(model: TitleModel)
    {
        model.setThemeContext(primarySpaceContext.theme)
        val secondary = secondarySpaceContext
        model.setTitle(MNString.fromString(if (secondary.isValid) secondary.name else primarySpaceContext.name))
    }

    companion object
    {
        private const val ARG_PRIMARY_SPACE_ID = "primary_space_id"
        private const val ARG_SECONDARY_SPACE = "secondary_space"

        /** The feed of [primary] seen through [secondary]. */
        @JvmStatic
        fun createDoubleFiltered(primary: OwnableSpace, secondary: NonOwnableSpace): ContextualFeedFragment =
            ContextualFeedFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_PRIMARY_SPACE_ID, primary.id)
                    (secondary as? Serializable)?.let { putSerializable(ARG_SECONDARY_SPACE, it) }
                }
            }
    }
}
