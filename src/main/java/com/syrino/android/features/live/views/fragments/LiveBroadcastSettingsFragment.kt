/*
 * Shows the member's camera mirroring, voice isolation and background blur choices in a media
 * setup composite, styled with the parent space's theme. The values are read from shared
 * preferences when the components are set up. They are written back on every pause, so what the
 * model holds at that moment becomes the default for later broadcasts.
 */
package com.syrino.android.features.live.views.fragments

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupModel
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The media settings of a running broadcast: camera mirroring, background blur and voice
 * isolation, kept as the member's preferences for the next broadcast too.
 */
class LiveBroadcastSettingsFragment : FullComponentFragment()
{
    private val broadcast: LiveBroadcast by lazy { getArgumentSafe(ARG_LIVE_BROADCAST, LiveBroadcast.empty()) }

    private val setupModel = LiveBroadcastMediaSetupModel()

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents()
    {
        setBackgroundColorRes(R.color.get_started_background)
        setupModel.apply {
            setThemeContext(broadcast.parentSpace.theme)
            // When a key was never stored, mirroring and voice isolation default to on and blur to
            // off.
            isCameraMirrored = SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveFrontCameraMirroringEnabledKey(), true)
            isVoiceIsolation = SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveVoiceFocusEnabledKey(), true)
            isBlurBackground = SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveBackgroundBlurEnabledKey(), false)
        }
        addBodyComponent(LiveBroadcastMediaSetupComposite(setupModel))
    }

    override fun onPause()
    {
        // Saving on each pause also keeps the choices when the member leaves the screen or the app
        // goes to the background, not only on an explicit close.
        super.onPause()
        SharedPrefUtil.putBoolean(SharedPrefsConfig.getLiveFrontCameraMirroringEnabledKey(), setupModel.isCameraMirrored)
        SharedPrefUtil.putBoolean(SharedPrefsConfig.getLiveVoiceFocusEnabledKey(), setupModel.isVoiceIsolation)
        SharedPrefUtil.putBoolean(SharedPrefsConfig.getLiveBackgroundBlurEnabledKey(), setupModel.isBlurBackground)
    }

    companion object
    {
        private const val ARG_LIVE_BROADCAST = "live_broadcast"

        @JvmStatic
        fun create(broadcast: LiveBroadcast): LiveBroadcastSettingsFragment =
            LiveBroadcastSettingsFragment().apply {
                // Any bundle the fragment already has is reused, with the broadcast added to it.
                arguments = (arguments ?: Bundle()).apply { putSerializable(ARG_LIVE_BROADCAST, broadcast) }
            }
    }
}
