package com.syrino.android.features.drawer.pages

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.delayed.NavigationFactoryFunction
import app.handlers.ConversationBodyContent
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.drawer.DrawerHost
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.GenericComposeComponentAdapter

/**
 * The drawer page of the network's spaces: each space collection with its spaces, drawn by
 * [FlexSpaceNavigationDrawer] from the drawer's view model (NavigationFactoryFunction kind 1 makes
 * its factory). A side effect that closes the drawer closes [drawerHost]; a custom link opens
 * through [UrlUtil.handleUrl], and once it has opened the drawer closes (ConversationBodyContent 15).
 */
class NavigationDrawerFragment(drawerHost: DrawerHost) : BasePageFragment(drawerHost)
{
    val viewModel: NavigationDrawerViewModel by viewModels {
        NavigationFactoryFunction(1).invoke() as ViewModelProvider.Factory
    }

    private val drawerComponent = GenericComposeComponentAdapter()

    override fun isContextValid(): Boolean = Network.hasCurrent()

    /** The drawer's list scrolls itself (a lazy list can't be laid out in a scrolling parent). */
    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents()
    {
        drawerComponent.setRender {
            MNTheme {
                FlexSpaceNavigationDrawer(Modifier.fillMaxSize(), NavigationDrawerState(viewModel, { drawerHost.closeDrawer() }) {
                    UrlUtil.handleUrl(it.url, onComplete = ConversationBodyContent(this, it, 15))
                })
            }
        }
        addBodyComponent(drawerComponent)
        viewModel.refresh()
    }
}
