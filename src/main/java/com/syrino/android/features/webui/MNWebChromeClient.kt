package com.syrino.android.features.webui

import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import com.syrino.android.presenters.permission.DevicePermissionHandler
import timber.log.Timber

/**
 * The in-app browser's chrome client: a page asking for the camera or microphone gets them only
 * once the member has granted the app the device permissions they need.
 */
class MNWebChromeClient : WebChromeClient()
{
    override fun onPermissionRequest(request: PermissionRequest)
    {
        val media = request.resources.mapNotNull {
            when (it) {
                PermissionRequest.RESOURCE_VIDEO_CAPTURE -> DevicePermissionHandler.Permission.CAMERA
                PermissionRequest.RESOURCE_AUDIO_CAPTURE -> DevicePermissionHandler.Permission.MICROPHONE
                else -> null
            }
        }.toSet()
        if (media.isEmpty()) {
            Timber.d("Web page asked for %s, denied", request.resources.joinToString())
            request.deny()
            return
        }
        DevicePermissionHandler.requestPermissions(
            media,
            { onPermissionResult(request, true) },
            { _, _ -> onPermissionResult(request, false) },
        )
    }

    companion object
    {
        /** Grants the page what it asked for when the device permissions were granted, else denies. */
        @JvmStatic
        fun onPermissionResult(request: PermissionRequest, granted: Boolean)
        {
            if (granted) request.grant(request.resources) else request.deny()
        }
    }
}
