package com.syrino.android.features.notifications

import actions2.CallbackAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.NotificationData
import com.syrino.android.features.notifications.api.NotificationUpdateEvent
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/**
 * The signed-in user's notification list and unread badge count. Cleared when a session starts or
 * ends; every change is announced with a local broadcast so open screens and badges can redraw.
 */
object NotificationManager
{
    const val BROADCAST_NOTIFICATION_UPDATE = "event:data:notification_update"

    val items: MutableList<NotificationData> = mutableListOf()

    private var unreadCount: Int = 0

    fun getUnreadNotificationsCount(): Int = unreadCount

    /**
     * Sets the unread count (never below 0) and announces the change.
     */
    fun updateUnreadCount(count: Int)
    {
        unreadCount = count.coerceAtLeast(0)
        broadcastNotificationUpdate()
    }

    /**
     * Marks notification [notificationId] read on the server and in the list; the unread count
     * drops by one only when the listed entry was still unread.
     */
    @JvmOverloads
    fun markNotificationAsRead(notificationId: Long, originMethod: String? = null)
    {
        Timber.d("Marking notification $notificationId as read (origin: $originMethod)")
        NetworkPresenter.markNotificationRead(null, notificationId, null,
            MNConsumer { error -> Timber.w("Notification $notificationId not marked read: ${error.message}") })
        val notification = items.firstOrNull { it.id == notificationId }
        if (notification != null && !notification.read)
        {
            notification.read = true
            updateUnreadCount(unreadCount - 1)
        }
    }

    /**
     * Marks all the notifications of the current network read on the server; once it took them, the
     * first commit's CallbackAction 18 clears the list's and the badge's unread state.
     */
    fun markAllAsRead()
    {
        NetworkPresenter.markAllNotificationsRead(null, Network.current().id, CallbackAction(18, null),
            MNConsumer { error -> DialogUtil.showError(error) })
    }

    /** Fetches the notification list of the current network again; the unread count follows it. */
    @JvmStatic
    fun refresh()
    {
        NetworkPresenter.getNotifications(null, Network.current().id, MNConsumer { list ->
            items.clear()
            items.addAll(list.items)
            updateUnreadCount(items.count { !it.read })
        }, MNConsumer { error -> Timber.w("Notifications not refreshed: ${error.message}") })
    }

    fun broadcastNotificationUpdate()
    {
        BroadcastUtil.sendLocalBroadcast(BROADCAST_NOTIFICATION_UPDATE)
        // The main screen's badge listens on the event bus (as the first commit's LegacyMainFragmentLiveEventHandler).
        MBApplication.eventBus.send(NotificationUpdateEvent(), MBApplication.scope)
    }

    fun clear()
    {
        items.clear()
        unreadCount = 0
    }
}
