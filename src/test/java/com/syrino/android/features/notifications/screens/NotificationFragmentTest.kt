package com.syrino.android.features.notifications.screens

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.TextLayoutResult
import com.syrino.android.R
import android.app.NotificationManager as SystemNotificationManager
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syrino.android.app.navigation.bottom.BottomNavigationTab.IndicatorStyle
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.contexts.services.MNFCMListenerService
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.testing.StandInServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/**
 * A member opens the notifications tab, sees the server's notifications (the tab's badge counts the
 * unread ones) and taps one: the server holds it as read, the badge counts one fewer and the post it
 * is about opens. A tapped push opens its post too and reads its notification; an arriving push
 * fetches the list again, so the badge counts the new notification. A new push token is registered with the server.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationFragmentTest : StandInServerTest() {

    /** The Compose nodes on screen, each tappable node with the texts under it. */
    private fun mergedNodes(): List<SemanticsNode> =
        composeRoots(activity!!.window.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    private fun texts(node: SemanticsNode): List<String> = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /** The member's notifications as the server has them. */
    private fun serverNotifications(token: String): List<JsonObject> =
        (URL(server.url() + "networks/${server.networkId()}/notifications").openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer $token")
            JsonParser.parseString(inputStream.bufferedReader().readText()).asJsonObject.getAsJsonArray("items").map { it.asJsonObject }
        }

    /** Taps the notifications tab of the bottom bar of [main]. */
    private fun openNotificationsTab(main: MainFragment) {
        val tag = main.viewModel.notificationsTab.testTag
        idleUntil { mergedNodes().any { it.config.getOrNull(SemanticsProperties.TestTag) == tag } }
        val tab = mergedNodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
        tap(if (tab.config.contains(SemanticsActions.OnClick)) tab else tab.children.first { it.config.contains(SemanticsActions.OnClick) })
    }

    @Test
    fun aTappedNotificationIsReadAndOpensItsPost() {
        val member = server.memberIds()[0]
        val token = server.tokenFor(member)
        val activity = start(member)

        // The notifications tab of the bottom bar.
        val main = shown<MainFragment>(activity.supportFragmentManager)!!
        openNotificationsTab(main)

        // The list shows the server's notifications, all unread.
        val onServer = serverNotifications(token)
        assertTrue(onServer.isNotEmpty())
        assertTrue(onServer.none { it.get("read").asBoolean })
        val target = onServer.first { it.get("link").asString.contains("posts/") }
        fun row(notification: JsonObject) =
            mergedNodes().firstOrNull { it.config.contains(SemanticsActions.OnClick) && texts(it).contains(notification.get("text").asString) }
        fun postOf(notification: JsonObject) = Regex("posts/(\\d+)").find(notification.get("link").asString)!!.groupValues[1].toLong()
        idleUntil { shown<NotificationFragment>(activity.supportFragmentManager)?.isResumed == true && row(target) != null }
        assertEquals(onServer.map { it.get("id").asLong }, NotificationManager.items.map { it.id })
        assertEquals(onServer.size, NotificationManager.getUnreadNotificationsCount())
        // The tab's badge counts the unread notifications.
        val badge = main.viewModel.notificationsTab
        idleUntil { badge.indicatorStyle == IndicatorStyle.COUNT(onServer.size) }
        assertEquals(IndicatorStyle.COUNT(onServer.size), badge.indicatorStyle)

        // A tap on the comment's notification: read on the server, the badge counts one fewer, and its post opens.
        tap(row(target)!!)
        idleUntil { badge.indicatorStyle == IndicatorStyle.COUNT(onServer.size - 1) }
        assertEquals(IndicatorStyle.COUNT(onServer.size - 1), badge.indicatorStyle)
        idleUntil { shown<PostDetailFragment>(activity.supportFragmentManager)?.isResumed == true }
        assertEquals(postOf(target), shown<PostDetailFragment>(activity.supportFragmentManager)!!.currentPostCard().postId)
        idleUntil { serverNotifications(token).first { it.get("id") == target.get("id") }.get("read").asBoolean }
        val after = serverNotifications(token)
        assertEquals(listOf(target.get("id").asLong), after.filter { it.get("read").asBoolean }.map { it.get("id").asLong })
        assertTrue(NotificationManager.items.first { it.id == target.get("id").asLong }.read)
        assertFalse(NotificationManager.items.filter { it.id != target.get("id").asLong }.any { it.read })
        assertEquals(onServer.size - 1, NotificationManager.getUnreadNotificationsCount())

        // The link was handled to its end: the next link the member follows is not refused.
        assertFalse(DeepLinkManager.isBlocked)
    }

    @Test
    fun aGiftNotificationOpensItsSendersProfile() {
        val member = server.memberIds()[3]
        val ben = server.memberIds()[1]
        call("POST", "members/$member/gifts?gift_id=1", server.tokenFor(ben))
        val activity = start(member)
        openNotificationsTab(shown<MainFragment>(activity.supportFragmentManager)!!)
        val gift = serverNotifications(server.tokenFor(member)).first { it.get("link").asString.endsWith("members/$ben") }
        fun row() = mergedNodes().firstOrNull { it.config.contains(SemanticsActions.OnClick) && texts(it).contains(gift.get("text").asString) }
        idleUntil { row() != null }

        // A tap reads it and opens the sender's profile.
        tap(row()!!)
        idleUntil { shown<ProfileFragment>(activity.supportFragmentManager)?.isResumed == true }
        assertEquals(ben, shown<ProfileFragment>(activity.supportFragmentManager)!!.userId)
        assertFalse(DeepLinkManager.isBlocked)
    }

    /** A member with none: the tab says so, dark on its light background. */
    @Test
    fun anEmptyTabSaysSoReadably() {
        val activity = start(server.addMembers("General", 1)[0])
        openNotificationsTab(shown<MainFragment>(activity.supportFragmentManager)!!)
        val lines = listOf(R.string.notifications_empty_title, R.string.notifications_empty_body).map { activity.getString(it) }
        idleUntil { lines.all { line -> mergedNodes().any { line in texts(it) } } }
        lines.forEach { line ->
            val layouts = mutableListOf<TextLayoutResult>()
            mergedNodes().first { line in texts(it) }.config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
            assertTrue(line, layouts[0].layoutInput.style.color.luminance() < 0.3f)
        }
    }

    @Test
    fun markAllAsReadReadsThemAllAndSettingsOpen() {
        val member = server.memberIds().drop(4).first { m -> serverNotifications(server.tokenFor(m)).isNotEmpty() }
        val token = server.tokenFor(member)
        val activity = start(member)
        val main = shown<MainFragment>(activity.supportFragmentManager)!!
        val badge = main.viewModel.notificationsTab
        val unread = serverNotifications(token).count { !it.get("read").asBoolean }
        idleUntil { badge.indicatorStyle == IndicatorStyle.COUNT(unread) }
        openNotificationsTab(main)
        idleUntil { shown<NotificationFragment>(activity.supportFragmentManager)?.isResumed == true && labelled(activity.window.decorView, "Mark all as read") != null }

        // "Mark all as read": the server holds every one read, the list and the badge show none unread.
        tap(labelled(activity.window.decorView, "Mark all as read")!!)
        idleUntil { badge.indicatorStyle == IndicatorStyle.NONE }
        assertTrue(serverNotifications(token).all { it.get("read").asBoolean })
        assertTrue(NotificationManager.items.all { it.read })

        // "Notification settings" opens them.
        tap(labelled(activity.window.decorView, "Notification settings")!!)
        idleUntil { shown<SettingsNotificationsFragment>(activity.supportFragmentManager)?.isResumed == true }
    }

    @Test
    fun aTappedPushOpensItsPostAndReadsIt() {
        // Another member than the first test's, whose notifications are all unread.
        val member = server.memberIds().drop(1).first { m -> serverNotifications(server.tokenFor(m)).any { it.get("link").asString.contains("posts/") } }
        val activity = start(member)
        val target = serverNotifications(server.tokenFor(member)).first { it.get("link").asString.contains("posts/") }

        // The push as Firebase hands it to the app's service, which posts it to the system.
        val push = RemoteMessage.Builder("push@fcm.googleapis.com").addData("title", "Syrino").addData("text", target.get("text").asString)
            .addData("link", target.get("link").asString + "?notification_id=" + target.get("id").asLong).build()
        Robolectric.setupService(MNFCMListenerService::class.java).onMessageReceived(push)
        val posted = shadowOf(activity.getSystemService(SystemNotificationManager::class.java)).allNotifications.single()

        // A tap hands the running app its intent: the post opens and the notification is read.
        controller.pause().newIntent(shadowOf(posted.contentIntent).savedIntent).resume()
        idleUntil { shown<PostDetailFragment>(activity.supportFragmentManager)?.isResumed == true }
        assertEquals(Regex("posts/(\\d+)").find(target.get("link").asString)!!.groupValues[1].toLong(),
            shown<PostDetailFragment>(activity.supportFragmentManager)!!.currentPostCard().postId)
        idleUntil { serverNotifications(server.tokenFor(member)).first { it.get("id") == target.get("id") }.get("read").asBoolean }
        assertTrue(serverNotifications(server.tokenFor(member)).first { it.get("id") == target.get("id") }.get("read").asBoolean)
    }

    @Test
    fun aRefreshedPushTokenIsRegisteredWithTheServer() {
        val member = server.memberIds()[4]
        start(member)
        // Firebase hands the app's service a new token: it reaches the server as the member's device token.
        Robolectric.setupService(MNFCMListenerService::class.java).onNewToken("fcm-token-for-the-test")
        idleUntil { server.deviceToken(member) == "fcm-token-for-the-test" }
        assertEquals("fcm-token-for-the-test", server.deviceToken(member))
    }

    @Test
    fun anArrivingPushRefreshesTheBadge() {
        val member = server.memberIds()[2]
        val token = server.tokenFor(member)
        val postId = post(token, "A post to comment on")
        val activity = start(member)
        val badge = shown<MainFragment>(activity.supportFragmentManager)!!.viewModel.notificationsTab
        val unread = serverNotifications(token).count { !it.get("read").asBoolean }
        idleUntil { badge.indicatorStyle == IndicatorStyle.COUNT(unread) }
        assertEquals(IndicatorStyle.COUNT(unread), badge.indicatorStyle)

        // Another member comments on the member's post while the app runs; its push reaches the service.
        call("POST", "posts/$postId/comments", server.tokenFor(server.memberIds()[3]), "{\"text\":\"Nice\"}")
        val target = serverNotifications(token).first()
        val push = RemoteMessage.Builder("push@fcm.googleapis.com").addData("title", "Syrino").addData("text", target.get("text").asString)
            .addData("link", target.get("link").asString).build()
        Robolectric.setupService(MNFCMListenerService::class.java).onMessageReceived(push)

        // The app fetches its notifications again: the tab's badge counts the new one.
        idleUntil { badge.indicatorStyle == IndicatorStyle.COUNT(unread + 1) }
        assertEquals(IndicatorStyle.COUNT(unread + 1), badge.indicatorStyle)
        assertEquals(target.get("id").asLong, NotificationManager.items.first().id)
    }
}
