package com.syrino.android.ui.utils

import android.content.Intent
import android.net.Uri
import android.provider.Settings

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.dialogs.compose.SmallDialog

import timber.log.Timber

/** Small explanatory dialogs shown when the user cannot do what they tried. */
object DialogHelper {

    /**
     * The user turned [permission] down for good: says what it is needed for and offers the app's
     * system settings, where it can be allowed.
     */
    @JvmStatic
    fun showPermissionDeniedDialog(permission: DevicePermissionHandler.Permission) {
        val message = when (permission) {
            DevicePermissionHandler.Permission.CAMERA -> R.string.permission_denied_camera
            DevicePermissionHandler.Permission.LOCATION -> R.string.permission_denied_location
            DevicePermissionHandler.Permission.NOTIFICATIONS -> R.string.permission_denied_notifications
            DevicePermissionHandler.Permission.MICROPHONE -> R.string.permission_denied_microphone
        }
        SmallDialog.showInfo(
            MNString.fromStringRes(R.string.permission_denied_title),
            MNString.fromStringRes(message),
            MNString.fromStringRes(R.string.button_cancel),
            {},
            MNString.fromStringRes(R.string.permission_denied_open_settings),
            { openAppSettings() },
        )
    }

    /** Only quick posts can be made in a space of [spaceType] (e.g. "space"). */
    @JvmStatic
    fun showSpaceOnlyQuickPostsDialog(spaceType: String) {
        SmallDialog.showInfo(
            MNString.fromStringRes(R.string.space_only_quick_posts_title),
            MNString.fromStringRes(R.string.space_only_quick_posts_message, spaceType),
            MNString.fromStringRes(R.string.ok),
            {},
        )
    }

    private fun openAppSettings() {
        val activity = MBApplication.mainActivity
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        runCatching { activity.startActivity(intent) }
            .onFailure { Timber.e(it, "Could not open the app's settings") }
    }
}
