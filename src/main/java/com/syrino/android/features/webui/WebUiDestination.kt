package com.syrino.android.features.webui

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.webui.screens.WebFragment
import java.io.Serializable
import timber.log.Timber

/**
 * A web page to open in the in-app browser: its [url], the [title] shown over it and the space
 * whose colours the screen takes ([themeSpace], null for plain pages).
 */
class WebUiDestination(
    val url: String,
    val title: MNString = MNString.EMPTY,
    val themeSpace: OwnableSpace? = null,
) : Serializable
{
    /** Opens the page. */
    fun show()
    {
        show(null, null)
    }

    /**
     * Opens the page; [onSuccess] runs once the screen is on its way, [onError] gets the reason
     * when the page can't be opened (no address).
     */
    fun show(onSuccess: MNAction?, onError: MNConsumer<CommandError>?)
    {
        if (url.isBlank()) {
            Timber.w("Web page without an address, not opening it")
            MNCallback.safeInvoke(onError, CommandError.genericError())
            return
        }
        Timber.d("Opening web page %s", url)
        if (MBApplication.isMainActivityInitialized) MBApplication.mainActivity.closeDrawer(true)
        WebFragment.create(this).show()
        MNCallback.safeInvoke(onSuccess)
    }
}
