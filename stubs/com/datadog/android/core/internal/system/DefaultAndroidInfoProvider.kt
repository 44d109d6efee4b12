// Stand-in for the Datadog Android SDK v1 (com.datadog.android), which no reachable registry serves.
// Only what the project calls; there is no monitoring service behind it, events are logged.
package com.datadog.android.core.internal.system

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration

/** Gives the Android version the app runs on. */
interface BuildSdkVersionProvider

enum class DeviceType { MOBILE, TABLET, TV }

class DefaultAndroidInfoProvider {
    companion object {
        private const val TABLET_MIN_WIDTH_DP = 600

        /** A TV by its UI mode, a tablet by its smallest screen width, otherwise a phone. */
        fun resolveDeviceType(context: Context, sdkVersionProvider: BuildSdkVersionProvider): DeviceType {
            val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
            return when {
                uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION -> DeviceType.TV
                context.resources.configuration.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP -> DeviceType.TABLET
                else -> DeviceType.MOBILE
            }
        }
    }
}
