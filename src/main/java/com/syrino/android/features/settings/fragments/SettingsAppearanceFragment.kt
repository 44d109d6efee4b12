package com.syrino.android.features.settings.fragments

import androidx.appcompat.app.AppCompatDelegate
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isDarkMode
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/**
 * How the app looks for the member: the dark theme (kept on this device) and GIF autoplay (saved
 * on the member).
 */
class SettingsAppearanceFragment : BaseSettingsFragment<SettingsAppearanceFragment>() {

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
            MNBiConsumer { _, toggled -> saveGifAutoplay(toggled) }
        )
        addSpacer()
    }

    /** The member's choice is changed locally, then committed; a failure is shown. */
    private fun saveGifAutoplay(enabled: Boolean) {
        val user = User.current()
        user.toggleGifAutoplay(enabled, true)
        user.commitChanges(
            this,
            MNAction { Timber.d("Successfully updated user Gif Autoplay toggle.") },
            MNConsumer { error -> DialogUtil.showError(error) }
        )
    }
}
