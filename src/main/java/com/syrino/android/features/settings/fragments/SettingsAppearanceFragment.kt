package com.syrino.android.features.settings.fragments

import androidx.appcompat.app.AppCompatDelegate
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isDarkMode
import dispatch.CallbackDispatcher

/**
 * How the app looks for the member: the dark theme (while the app runs) and GIF autoplay (saved
 * on the member by [CallbackDispatcher]'s appearance branch).
 */
class SettingsAppearanceFragment : BaseSettingsFragment<SettingsAppearanceFragment>() {

    companion object {
        /** The appearance branch of [CallbackDispatcher] (any selector it does not list). */
        private const val SELECTOR_GIF_AUTOPLAY = 100
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.settings_appearance)
        addLabeledSwitch(
            resolveString(R.string.settings_dark_mode),
            resolveString(R.string.settings_dark_mode_description),
            isDarkMode,
            MNBiConsumer { _, toggled ->
                AppCompatDelegate.setDefaultNightMode(
                    if (toggled) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
                )
            }
        )
        addLabeledSwitch(
            resolveString(R.string.settings_gif_autoplay),
            resolveString(R.string.settings_gif_autoplay_description),
            User.current().isGifAutoplayEnabled,
            MNBiConsumer { model, _ -> CallbackDispatcher(this, SELECTOR_GIF_AUTOPLAY).accept(model) }
        )
        addSpacer()
    }

}
