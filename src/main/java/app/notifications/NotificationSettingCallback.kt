package app.notifications

import com.syrino.android.app.callbacks.MNAction

/** Runs once a notification setting has been saved. */
fun interface NotificationSettingCallback : MNAction
