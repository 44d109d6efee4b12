package com.syrino.android.features.webui

import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.presenters.permission.DevicePermissionHandler
import timber.log.Timber

/**
 * The in-app browser's chrome client: a page asking for the camera or microphone gets them only
 * once the member has granted the app the device permission.
 */
class MNWebChromeClient : WebChromeClient()
{
    override fun onPermissionRequest(request: PermissionRequest)
    {
        val media = request.resources.any {
            it == PermissionRequest.RESOURCE_VIDEO_CAPTURE || it == PermissionRequest.RESOURCE_AUDIO_CAPTURE
        }
        if (!media) {
            Timber.d("Web page asked for %s, denied", request.resources.joinToString())
            request.deny()
            return
        }
        DevicePermissionHandler.handlePermission(
            MNConsumer<Boolean> { granted -> onPermissionResult(request, granted) },
            DevicePermissionHandler.Permission.CAMERA,
        )
    }

    companion object
    {
        /** Grants the page what it asked for when the device permission was granted, else denies. */
        @JvmStatic
        fun onPermissionResult(request: PermissionRequest, granted: Boolean)
        {
            if (granted) request.grant(request.resources) else request.deny()
        }
    }
}
