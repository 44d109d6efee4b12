package com.syrino.android.features.feed.screens

import dispatch.CallbackDispatcher
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.extensions.eventBus
import com.syrino.android.features.drawer.constants.ShowDrawerButton
import com.syrino.android.features.feed.query.SpaceFeedFilter
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.headers.TitleModel
import settings.callbacks.ActionConsumer
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The network's own feed, the first tab of the main screen. A tap on the title scrolls back to
 * the top (or, already there, opens the network's about popup); a badge over the feed shows how
 * many live spaces are on air. Its title bar's left button opens the drawer, its right one the
 * feed's filter and sort editor.
 */
@ShowDrawerButton
class GlobalFeedFragment : BaseSpaceFeedFragment()
{
    override val primarySpaceContext: OwnableSpace
        get() = Network.current()

    override fun onSetupTitle(model: TitleModel)
    {
        model.setThemeContext(primarySpaceContext.theme)
        // CallbackDispatcher 8: scroll to the top, or the about popup when already there.
        model.setTitle(MNString.fromString(primarySpaceContext.name), CallbackDispatcher(this, 8))
        // GlobalFeedIconClickHandler 0: the filter icon opens the feed's filter and sort editor.
        model.setPrimaryRightIcon(R.drawable.ic_filter_selected, MNConsumer { GlobalFeedIconClickHandler(this, 0).invoke(it) })
    }

    /** The header's "New post" button: opens the post composer (ActionConsumer 12). */
    val newPostButton: LegacyButtonComponent by lazy {
        LegacyButtonComponent(LegacyButtonModel().setTitle(R.string.s5_post_new_title).setOnClickHandler(ActionConsumer(12)))
    }

    override fun onSetupHeader()
    {
        super.onSetupHeader()
        headerComponent.addChild(newPostButton)
    }

    override fun onSetupComponents()
    {
        super.onSetupComponents()
        updateFloatingBadge()
        // The badge follows the network's live spaces as the main screen fetches them again.
        val listener = GlobalFeedLiveSpacesListener(this)
        viewLifecycleOwner.lifecycleScope.launch { eventBus.subscribe().collect { listener.onEvent(it) } }
    }

    /** The feed is the main tab's sticky destination while it shows, as a space is (FlexSpaceFragment). */
    override fun onResume()
    {
        super.onResume()
        Network.current().features.firstOrNull { it.toOwnableSpaceFeature() == OwnableSpaceFeature.FEED }?.let {
            SharedPrefUtil.putString(SharedPrefsConfig.getStickyNavigationDestinationKey(),
                JsonConverter.serializeStickyNavigationDestination(StickyNavigationDestination.createForGlobalFeature(it)))
        }
    }

    /** Opens the filter screen over this feed with a copy of [filter] to edit. */
    fun launchFeedFilterEditor(filter: SpaceFeedFilter)
    {
        if (feedModel.query !is SpaceFeedQuery)
        {
            Timber.w("Feed ${feedModel.query.generateKey()} can't be filtered")
            return
        }
        FeedQueryFragment.newInstance(space = primarySpaceContext, feedInstance = feedModel, snapshot = filter).show()
    }

    /** The badge over the feed: how many live spaces of the network are on air, if any. */
    fun updateFloatingBadge()
    {
        val recyclerModel = feedComponent.recyclerComponent.model
        val liveCount = Network.current().onlineLiveSpaces.count
        recyclerModel.shouldShowFloatingBadge = liveCount > 0
        if (liveCount > 0)
        {
            recyclerModel.floatingBadgeText = MNString.fromString(
                resources.getQuantityString(R.plurals.s5_live_spaces_on_air, liveCount, liveCount)
            )
            recyclerModel.floatingBadgeClickHandler = MNAction { feedComponent.scrollToTop() }
        }
        if (feedComponent.recyclerComponent.hasRootView()) feedComponent.recyclerComponent.renderLayout()
    }

    companion object
    {
        @JvmStatic
        fun create(): GlobalFeedFragment = GlobalFeedFragment()
    }
}
