/*
 * Handles Firebase Cloud Messaging events: incoming data messages and token refreshes. Intercom
 * pushes, recognised by the service's single IntercomPushClient, go to MBApplication. Every other
 * message is read from its data map and shown as a notification that opens MainActivity with the
 * message's link. When that link names a chat, the message is also reported to analytics. A new
 * token is handed to Intercom first, then to ResultConsumer(14).
 */
package com.syrino.android.contexts.services

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import androidx.core.app.NotificationCompat
import app.consumers.ResultConsumer
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.extensions.empty
import com.syrino.android.features.notifications.NotificationManager
import io.intercom.android.sdk.push.IntercomPushClient
import timber.log.Timber
import kotlin.random.Random

class MNFCMListenerService : FirebaseMessagingService()
{
    private val intercomPushClient : IntercomPushClient = IntercomPushClient()

    override fun onMessageReceived(remoteMessage : RemoteMessage)
    {
        // Check if Push Notification is from Intercom and if so, pass it to the Intercom SDK to be processed
        val data = remoteMessage.data
        if (intercomPushClient.isIntercomPush(data))
        {
            MBApplication.handleIntercomPush(intercomPushClient, data)
        }
        else
        {
            // Missing keys fall back to empty strings and a missing or non-numeric unread_count to
            // 0, so nothing below sees null; the unread count is only logged.
            val title         = data["title"] ?: String.empty()
            val text          = data["text"] ?: String.empty()
            val link          = data[NOTIFICATION_LINK] ?: String.empty()
            val unreadCount   = data["unread_count"]?.toIntOrNull() ?: 0

            Timber.d("Received a Push Notification from: ${remoteMessage.from}," +
                " Title: '$title'," +
                " Text: '$text'," +
                " link: '$link'," +
                " unread count: $unreadCount")

            // The refresh runs only when MBApplication reports the main activity as set up; the
            // notification is shown either way.
            if (MBApplication.isMainActivityInitialized())
            {
                NotificationManager.refresh()
            }

            // The random id serves as both the notification id and the PendingIntent request code,
            // so each push gets its own notification and a separate PendingIntent carrying its own
            // link extra, instead of matching an earlier one whose extras differ.
            val notificationId = Random.nextInt()
            val intent = Intent(this, MainActivity::class.java).apply {
                action = Intent.ACTION_MAIN
                addCategory(Intent.CATEGORY_LAUNCHER)
                putExtra(NOTIFICATION_LINK, link)
                // CLEAR_TOP with SINGLE_TOP brings a running MainActivity forward and hands it
                // this intent rather than stacking a second copy.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
            }

            val pendingIntent = PendingIntent.getActivity(
                this,
                notificationId,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT
            )

            val alarmSound  = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            // A blank title is replaced with a fixed app title, and BigTextStyle lets the full
            // text expand beyond one line.
            val notification = NotificationCompat.Builder(this, "mighty_channel")
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setColor(Config.appMainColor(this))
                .setContentTitle(if (title.isNotBlank()) title else "Example Community")
                .setContentText(text)
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setContentIntent(pendingIntent)
                .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                .build()

            AppUtil.sendNotification(this, notification, notificationId)
            // The analytics event fires only when the link has a chat_id query parameter, whose
            // value is passed along.
            Uri.parse(link).getQueryParameter("chat_id")?.let {
                LegacyAnalytics.sendEvent("new space chat message push notification", "view", "chat", it)
            }
        }
    }

    override fun onNewToken(token : String)
    {
        super.onNewToken(token)
        // Send Intercom Token first
        MBApplication.sendIntercomToken(intercomPushClient, token)

        // The refreshed token goes to the server and the default topics are subscribed (the first
        // commit's ResultConsumer 14).
        ResultConsumer(14).accept(token)
    }

    companion object
    {
        const val NOTIFICATION_LINK = "link"
    }
}
