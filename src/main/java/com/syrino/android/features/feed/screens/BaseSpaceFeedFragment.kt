package com.syrino.android.features.feed.screens

import app.dispatch4.DispatchAction
import app.ui.lambdas3.SwitchLambda
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderComponent
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.utils.sendNavigationCommand
import timber.log.Timber

/**
 * The feed of one space ([primarySpaceContext]): its header (banner, name, live space, members)
 * above the space's cards, all in the space's theme. The space is refreshed when the screen
 * opens and the screen re-themes itself with what came back.
 */
abstract class BaseSpaceFeedFragment : BaseFeedFragment()
{
    /** The space whose feed this is. */
    abstract val primarySpaceContext: OwnableSpace

    /** The header above the feed, painted in the space's header colour. */
    val headerComponent: ContainerComponent by lazy { ContainerComponent(ContainerModel()) }

    val spaceHeaderComponent: SpaceHeaderComponent by lazy { SpaceHeaderComponent.forSpace(primarySpaceContext) }

    /** The space's members; its "see more" opens the members directory (SwitchLambda 13). */
    val membersComponent: AvatarBarComponent by lazy {
        AvatarBarComponent(AvatarBarModel().apply {
            onFetchMore = MNConsumer { model -> SwitchLambda(this@BaseSpaceFeedFragment, 13).invoke(model) }
        })
    }

    override fun createFeedInstance(): FeedInstance = Feed.getOrCreateFeedInstanceForSpace(primarySpaceContext)

    override fun onSetupTitle(model: TitleModel)
    {
        model.setThemeContext(primarySpaceContext.theme)
        model.setTitle(primarySpaceContext.name)
    }

    override fun onSetupHeader()
    {
        headerComponent.model.setColorFromThemeHeader(primarySpaceContext.theme)
        headerComponent.smartClear()
        headerComponent.addChild(spaceHeaderComponent)
        headerComponent.addChild(membersComponent)
        addHeaderComponent(headerComponent)
        refreshSpace(MNAction { Timber.d("Space [${primarySpaceContext.id}] refreshed for its feed") })
    }

    /**
     * Fetches the space again; on success title, header and feed take its theme (DispatchAction
     * 11) before [onDone] runs.
     */
    fun refreshSpace(onDone: MNAction)
    {
        primarySpaceContext.refresh(
            this,
            DispatchAction(this, onDone, 11),
            MNConsumer<CommandError> { error -> Timber.w("Space [${primarySpaceContext.id}] could not be refreshed: ${error.message}") },
        )
    }

    /** The members row's "see more": the space's members directory. */
    fun onSeeMoreClicked()
    {
        sendNavigationCommand(NavigateToMembersDirectory(primarySpaceContext.id))
    }
}
