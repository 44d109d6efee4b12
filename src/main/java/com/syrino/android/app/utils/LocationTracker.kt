/*
 * Keeps the last known device location and the user's opt-in for location use, which is stored in
 * shared preferences. Enabling checks the device location setting and then the location permission
 * before a fix is requested. Fixes come from the network provider's last known location and are
 * stored in lastLocation, which the coordinate getters and the availability check read. A manual
 * override string can also be set.
 */
package com.syrino.android.app.utils

import android.annotation.SuppressLint
import android.location.Location
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.isApproxZero
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.permission.DevicePermissionHandler

object LocationTracker {
    @JvmField
    var locationOverride: String = String.empty()

    /**
     * Read from preferences once when the object is first used; enableLocation keeps this field
     * and the preference in step.
     */
    private var locationEnabled: Boolean = SharedPrefUtil.getBoolean("pref_location", false)
    /** The last fix known (the device's, or the play services one the main screen reads). */
    @JvmStatic
    var lastLocation: Location? = null

    @JvmStatic
    val isEnabled: Boolean get() = locationEnabled

    @JvmStatic
    fun enableLocation(enabled: Boolean) {
        locationEnabled = enabled
        SharedPrefUtil.putBoolean("pref_location", enabled)
    }

    @JvmStatic
    @SuppressLint("MissingPermission")
    @JvmOverloads
    fun enableLocationAndUpdate(onNext: MNConsumer<Boolean>? = null, showSettingsPrompt: Boolean = false) {
        // When device location is off, no permission is asked and onNext receives false.
        if (isDeviceLocationEnabled()) {
            DevicePermissionHandler.handlePermission(
                showSettingsPrompt,
                { granted: Boolean ->
                    if (granted) {
                        enableLocation(true)
                        requestRawLocation()
                    }
                    onNext?.accept(granted)
                },
                DevicePermissionHandler.Permission.LOCATION)
        } else {
            onNext?.accept(false)
        }
    }

    @JvmStatic
    val isLocationAvailable: Boolean
        get() = (lastLocation?.let {
            areValidCoordinates(it.latitude, it.longitude)
        } ?: false)

    @JvmStatic
    fun areValidCoordinates(latitude: Double?, longitude: Double?): Boolean
    {
        if ((latitude == null) || (longitude == null)) return false
        // Rejects a location only when both coordinates are near zero: (0.0, 0.0) is invalid but
        // (0.0, 12.5) is valid.
        return !latitude.isApproxZero() || !longitude.isApproxZero()
    }

    @JvmStatic
    val isLocationOverridden: Boolean
        get() = locationOverride.isNotBlank()

    @JvmStatic
    fun getLocationLatitude(retry: Boolean): Double? = lastLocation?.latitude ?: if (retry) {
        requestRawLocation()
        getLocationLatitude(false)
    } else null

    @JvmStatic
    fun getLocationLongitude(retry: Boolean): Double? = lastLocation?.longitude ?: if (retry) {
        requestRawLocation()
        getLocationLongitude(false)
    } else null

    @JvmStatic
    fun getLocationString(): String {
        // Out-of-range coordinates stand for an unknown location
        return lastLocation?.let { "${it.latitude},${it.longitude}" } ?: "1000,1000"
    }

    @JvmStatic
    fun isDeviceLocationEnabled(): Boolean =
        LocationManagerCompat.isLocationEnabled(AppUtil.getLocationService())

    @JvmStatic
    @SuppressLint("MissingPermission", "VisibleForTests")
    fun requestRawLocation() {
        // Returns early when the user has not opted in, so lastLocation stays unchanged.
        if (!locationEnabled) return

        DevicePermissionHandler.handlePermission({ granted: Boolean ->
            if (granted) {
                AppUtil.getLocationService()
                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                    ?.let { lastLocation = it }
            }
        }, DevicePermissionHandler.Permission.LOCATION)
    }

    @JvmStatic
    @SuppressLint("MissingPermission", "VisibleForTests")
    fun requestRawLocationQuietly() {
        if (!locationEnabled) return

        val permission: DevicePermissionHandler.Permission = DevicePermissionHandler.Permission.LOCATION

        // Unlike requestRawLocation, this calls handlePermission only when the permission is
        // already held, and it passes false as the first argument.
        if (DevicePermissionHandler.hasPermission(permission)) {
            DevicePermissionHandler.handlePermission(false, { granted: Boolean ->
                if (granted) {
                    AppUtil.getLocationService()
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                        ?.let { lastLocation = it }
                }
            }, permission)
        }
    }

    @JvmStatic
    fun shouldPromptForLocation(): Boolean {
        // True only when the location feature flag is on, device location is on, and
        // hasRealLocation returns false for the current user.
        return Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION)
               && isDeviceLocationEnabled() && !User.current().hasRealLocation()
    }
}
