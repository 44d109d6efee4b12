package com.syrino.android.features.drawer.pages

import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.features.drawer.DrawerHost
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Each page holds the drawer host it was given at construction; subclasses decide through
 * isContextValid whether they may stay shown.
 */
abstract class BasePageFragment(
    /**
     * Reference to the parent drawer host.
     */
    val drawerHost: DrawerHost
) : FullComponentFragment(), DisableSpaceContext {

    /**
     * Validates if this page should continue displaying.
     */
    abstract fun isContextValid(): Boolean

}
