package com.syrino.android.features.webui

import com.syrino.android.features.webui.screens.WebFragment
import java.util.UUID

/** Opens web pages whose closing the caller wants to hear about. */
object WebUiLauncher
{
    /**
     * Opens [destination] and answers the request id under which the web screen posts its result
     * when it closes; the caller registers for that id.
     */
    @JvmStatic
    fun show(destination: WebUiDestination): String
    {
        val requestId = "web_ui:" + UUID.randomUUID()
        WebFragment.create(destination, requestId).show()
        return requestId
    }
}
