package com.syrino.android.features.settings.fragments

import app.dispatch2.DispatchingBiConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.RadioGroupItem
import com.syrino.android.data.models.User
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.utils.DialogUtil
import settings.callbacks.CallbackDispatcher
import settings.callbacks.NotificationSettingsConsumer

/**
 * The member's notification settings: push and email delivery (with the email frequency, shown
 * only while email is on; [NotificationSettingsConsumer] records and saves each change), the
 * member's own notification switches, and a switch per space (filled in by [CallbackDispatcher] 3
 * when the spaces' settings arrive).
 */
class SettingsNotificationsFragment : BaseSettingsFragment<SettingsNotificationsFragment>() {

    companion object {
        const val KEY_PUSH = "push"
        const val KEY_EMAIL = "email"
        const val KEY_EMAIL_DIGEST = "email_digest"
        const val SPACES_PAGE_SIZE = 10

        @JvmStatic
        fun create(): SettingsNotificationsFragment = SettingsNotificationsFragment()

        /** Commits the member's changed delivery settings; [showConfirmation] toasts the success. */
        @JvmStatic
        fun saveNotificationSettings(showConfirmation: Boolean) {
            User.current().commitChanges(
                FragmentNavigator.subscriptionHandler,
                MNAction { if (showConfirmation) ToastUtil.showSuccess(R.string.notifications_saved) },
                MNConsumer<CommandError> { error -> DialogUtil.showError(error) }
            )
        }
    }

    /** The email frequency box; gone while email notifications are off. */
    var emailFrequencyComponent: ContainerComponent? = null

    override fun onSetupComponents() {
        super.onSetupComponents()
        refreshSettings(true)
    }

    /**
     * Builds the screen from the member's current settings and asks for the spaces' switches (their
     * answer adds them below); without [fetchSpaces], after a switch changed in place, it redraws.
     */
    fun refreshSettings(fetchSpaces: Boolean) {
        if (!fetchSpaces) return refreshComponents()
        reset()
        setTitle(R.string.settings_notifications)
        val user = User.current()
        addSwitchBox(
            R.drawable.ic_notification_icon,
            R.string.notifications_push_title,
            R.string.notifications_push_description,
            user.getNotificationDeliverySetting(KEY_PUSH),
            NotificationSettingsConsumer(this, 2)
        )
        val emailEnabled = user.getNotificationDeliverySetting(KEY_EMAIL)
        addSwitchBox(
            R.drawable.ic_notification_icon,
            R.string.notifications_email_title,
            R.string.notifications_email_description,
            emailEnabled,
            NotificationSettingsConsumer(this, 0)
        )
        emailFrequencyComponent = addRadioBox(
            R.string.notifications_email_frequency,
            if (user.getNotificationDeliverySetting(KEY_EMAIL_DIGEST)) "email_freq:digest" else "email_freq:activity",
            listOf(
                RadioGroupItem("email_freq:digest", resolveString(R.string.notifications_email_digest)),
                RadioGroupItem("email_freq:activity", resolveString(R.string.notifications_email_activity)),
            ),
            NotificationSettingsConsumer(this, 1)
        ).also { it.model.toggleGone(!emailEnabled) }

        user.notificationSettings.forEach { setting ->
            addLabeledSwitch(setting.title, "", setting.enabled, DispatchingBiConsumer(setting, this, 14))
        }

        addSection(R.string.notifications_spaces)
        NetworkPresenter.getSpaceNotificationSettings(
            this,
            1,
            SPACES_PAGE_SIZE,
            MNConsumer<Any?> { spaces -> CallbackDispatcher(this, 3).accept(spaces) },
            MNConsumer<CommandError> { error -> DialogUtil.showError(error) }
        )
    }

    /** Redraws the components after a setting changed in place (the screen's own redraw). */
    fun refreshComponents() {
        renderAndPopulate()
    }
}
