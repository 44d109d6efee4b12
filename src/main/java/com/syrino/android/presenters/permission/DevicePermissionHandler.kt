package com.syrino.android.presenters.permission

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import timber.log.Timber

/**
 * Asks the user for device permissions through the running MainActivity and reports whether they
 * were granted. A permission already held is reported at once without asking.
 */
object DevicePermissionHandler
{
    /** A device capability the app asks for, with the Android permissions it needs. */
    enum class Permission(val requestCode: Int)
    {
        CAMERA(7101),
        LOCATION(7102),
        NOTIFICATIONS(7103),
        MICROPHONE(7104);

        /** The Android permissions behind this capability (empty when the OS needs none). */
        val manifestPermissions: Array<String>
            get() = when (this) {
                CAMERA -> arrayOf(Manifest.permission.CAMERA)
                MICROPHONE -> arrayOf(Manifest.permission.RECORD_AUDIO)
                LOCATION -> arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                // Before Android 13 notifications need no runtime permission.
                NOTIFICATIONS ->
                    if (Build.VERSION.SDK_INT >= 33) arrayOf(Manifest.permission.POST_NOTIFICATIONS) else emptyArray()
            }
    }

    /** Whether every Android permission of [permission] is held. */
    @JvmStatic
    fun hasPermission(permission: Permission): Boolean
    {
        val context = MBApplication.getContext()
        return permission.manifestPermissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    /** Asks for [permission] unless held, then tells [callback] whether it is granted. */
    @JvmStatic
    fun handlePermission(callback: MNConsumer<Boolean>, permission: Permission) =
        handlePermission(false, callback, permission)

    /**
     * Asks for [permission] unless held, then tells [callback] whether it is granted. With
     * [isSettingPreference] (the user turns the capability on from a settings switch) a
     * permission the system will no longer ask for sends the user to the app's system settings,
     * the only place left to grant it.
     */
    @JvmStatic
    fun handlePermission(isSettingPreference: Boolean, callback: MNConsumer<Boolean>, permission: Permission)
    {
        if (hasPermission(permission)) {
            callback.accept(true)
            return
        }
        val activity = MBApplication.getMainActivity()
        activity.requestPermission(permission.requestCode, MNConsumer<Boolean> { granted ->
            Timber.d("Permission %s %s", permission, if (granted) "granted" else "denied")
            if (!granted && isSettingPreference && isPermanentlyDenied(permission)) openAppSettings()
            callback.accept(granted)
        }, *permission.manifestPermissions)
    }

    /**
     * Asks for [permissions] one after the other. [onGranted] runs when all are held;
     * otherwise [onNotGranted] gets the ones refused and whether any of them the system will no
     * longer ask for (the user must grant it in the settings).
     */
    @JvmStatic
    fun requestPermissions(
        permissions: Set<Permission>,
        onGranted: () -> Unit,
        onNotGranted: (denied: Set<Permission>, permanentlyDenied: Boolean) -> Unit,
    )
    {
        val pending = permissions.filterNot { hasPermission(it) }
        val denied = LinkedHashSet<Permission>()

        fun next(index: Int)
        {
            if (index >= pending.size) {
                if (denied.isEmpty()) onGranted() else onNotGranted(denied, denied.any { isPermanentlyDenied(it) })
                return
            }
            handlePermission(false, MNConsumer<Boolean> { granted ->
                if (!granted) denied.add(pending[index])
                next(index + 1)
            }, pending[index])
        }
        next(0)
    }

    /** Refused, and the system will not show its prompt again. */
    private fun isPermanentlyDenied(permission: Permission): Boolean
    {
        if (hasPermission(permission)) return false
        val activity = MBApplication.getMainActivity()
        return permission.manifestPermissions.none { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
    }

    private fun openAppSettings()
    {
        val activity = MBApplication.getMainActivity()
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        try {
            activity.startActivity(intent)
        } catch (e: android.content.ActivityNotFoundException) {
            Timber.w(e, "No settings screen for the app")
        }
    }
}
