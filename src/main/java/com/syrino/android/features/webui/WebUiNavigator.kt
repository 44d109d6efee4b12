package com.syrino.android.features.webui

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString

/** Entry to the web app's pages and to outside pages shown in the in-app browser. */
object WebUiNavigator
{
    /** Pages of the current network. */
    @JvmStatic
    fun inNetwork(): WebUiScope = WebUiScope(Network.current())

    /** Pages of [space]. */
    @JvmStatic
    fun inSpace(space: OwnableSpace): WebUiScope = WebUiScope(space)

    /** An outside page, shown plain. */
    @JvmStatic
    @JvmOverloads
    fun external(url: String, title: MNString = MNString.EMPTY): WebUiDestination = WebUiDestination(url, title)

    /** An outside page shown in the current network's colours. */
    @JvmStatic
    fun externalWithNetworkTheme(title: MNString, url: String): WebUiDestination =
        WebUiDestination(url, title, Network.current())
}
