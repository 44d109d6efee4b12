package com.syrino.android.app.managers

import android.app.Activity
import android.app.DownloadManager
import android.app.Notification
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.hardware.SensorManager
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.CalendarContract
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.app.NotificationManagerCompat
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import androidx.core.content.pm.PackageInfoCompat
import com.syrino.android.R
import app.callbacks2.UiActionRunner
import com.syrino.android.TechDebt
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.EventExportData
import com.syrino.android.data.models.Event
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber

/** System services, the keyboard, the clipboard and launching other apps. */
object AppUtil {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private val context: Context
        get() = TechDebt.getContext()

    // Threads

    @JvmStatic
    fun runOnUiThread(action: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) action.run() else mainHandler.post(action)
    }

    @JvmStatic
    fun runOnUiThread(action: () -> Any?) = runOnUiThread(Runnable { action() })

    @JvmStatic
    fun runAfterDelay(delayMillis: Long, action: Runnable) {
        mainHandler.postDelayed(action, delayMillis)
    }

    @JvmStatic
    fun runAfterDelay(delayMillis: Long, action: () -> Any?) = runAfterDelay(delayMillis, Runnable { action() })

    // Keyboard

    @JvmStatic
    fun hideKeyboard(view: View?) {
        val target = view ?: return
        val manager = target.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(target.windowToken, 0)
    }

    /** Hides the keyboard of whatever has the focus in the main activity. */
    @JvmStatic
    fun hideKeyboard() {
        if (MBApplication.isMainActivityInitialized) hideKeyboard(MBApplication.mainActivity.currentFocus)
    }

    /** Takes the focus from whatever holds it in the main activity. */
    @JvmStatic
    fun clearCurrentFocus() {
        if (MBApplication.isMainActivityInitialized) MBApplication.mainActivity.currentFocus?.clearFocus()
    }

    @JvmStatic
    fun showKeyboard(view: View?) {
        val target = view ?: return
        target.requestFocus()
        val manager = target.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT)
    }

    // System services

    @JvmStatic
    fun getLocationService(): LocationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @JvmStatic
    fun getSensorService(): SensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    @JvmStatic
    fun getDownloadService(): DownloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    /**
     * The device's cameras as the live set-up screens list them, in the system's order; only
     * cameras facing front or back.
     */
    @JvmStatic
    fun getCameraDevices(): List<MediaDevice> {
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as? CameraManager ?: return emptyList()
        return try {
            manager.cameraIdList.mapNotNull { id ->
                when (manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING)) {
                    CameraCharacteristics.LENS_FACING_FRONT -> MediaDevice("$id (front)", MediaDeviceType.VIDEO_FRONT_CAMERA)
                    CameraCharacteristics.LENS_FACING_BACK -> MediaDevice("$id (back)", MediaDeviceType.VIDEO_BACK_CAMERA)
                    else -> null
                }
            }
        } catch (e: CameraAccessException) {
            Timber.w(e, "Could not list the cameras")
            emptyList()
        }
    }

    // App info

    @JvmStatic
    fun getPackageName(): String = context.packageName

    /** The version name, e.g. "12.3.0". */
    @JvmStatic
    fun getVersion(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /** The version code. */
    @JvmStatic
    fun getBuildNumber(): Long =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))

    @JvmStatic
    fun areNotificationsEnabled(): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

    // Clipboard

    /** Copies [text]; with [showToast] the user is told it was copied. */
    @JvmStatic
    @JvmOverloads
    fun setClipboardText(text: String?, label: String? = null, showToast: Boolean = true) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(label ?: "text", text ?: ""))
        if (showToast) ToastUtil.showDefault("Copied to clipboard")
    }

    @JvmStatic
    fun getClipboardText(): String {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = clipboard.primaryClip ?: return ""
        if (clip.itemCount == 0) return ""
        return clip.getItemAt(0).coerceToText(context)?.toString() ?: ""
    }

    // Launching

    /** Starts [intent] from the application context (as a new task). */
    @JvmStatic
    fun startActivity(intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.w(e, "No activity for %s", intent)
        }
    }

    /** Starts the app again from its launcher screen, closing every screen open now. */
    @JvmStatic
    fun restartApp() {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        if (intent == null) {
            Timber.w("No launcher screen to restart the app with")
            return
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }

    /** Opens [url] in the browser (or the app that handles it); tells the user when none can. */
    @JvmStatic
    fun launchBrowser(url: String?) {
        if (url.isNullOrBlank()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.w(e, "No browser for %s", url)
            ToastUtil.showError("No browser found to open the link")
        }
    }

    /** Opens [url] in a web browser even when an app (this one included) claims the link. */
    @JvmStatic
    fun launchBrowserExclusive(url: String?) {
        if (url.isNullOrBlank()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()))
            .addCategory(Intent.CATEGORY_BROWSABLE)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            intent.addFlags(Intent.FLAG_ACTIVITY_REQUIRE_DEFAULT)
        }
        intent.selector = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER)
        val chooser = Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(chooser)
        } catch (e: ActivityNotFoundException) {
            Timber.w(e, "No browser for %s", url)
            ToastUtil.showError("No browser found to open the link")
        }
    }

    /** The store page of [packageName] (the store app, else the web page). */
    @JvmStatic
    fun launchPlayStorePage(packageName: String) {
        try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: ActivityNotFoundException) {
            launchBrowser("https://play.google.com/store/apps/details?id=$packageName")
        }
    }

    @JvmStatic
    fun launchAppSettings() {
        startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        )
    }

    @JvmStatic
    fun launchNotificationSettings() {
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        }
        startActivity(intent)
    }

    /** Posts [notification] under [notificationId] when the user allows notifications. */
    @JvmStatic
    @Suppress("MissingPermission")
    fun sendNotification(context: Context, notification: Notification, notificationId: Int) {
        val manager = NotificationManagerCompat.from(context)
        if (!manager.areNotificationsEnabled()) {
            Timber.d("Notifications are off, dropping notification %d", notificationId)
            return
        }
        try {
            manager.notify(notificationId, notification)
        } catch (e: SecurityException) {
            Timber.w(e, "Not allowed to post notification %d", notificationId)
        }
    }

    // Loading

    /** Takes away the app-wide loading spinner, whoever showed it. */
    @JvmStatic
    fun closeGlobalLoadingDialogs() {
        LoadingDialog.close()
    }

    // Sharing

    /** Query parameter naming the comment a shared post link points at. */
    private const val COMMENT_ID_PARAM = "comment_id"

    /** Offers [text] to the apps that take shared text, with [title] over the chooser. */
    private fun launchShareText(context: Context?, text: String?, title: String? = null) {
        if (text.isNullOrBlank()) {
            Timber.w("Nothing to share")
            ToastUtil.showError(R.string.error_generic)
            return
        }
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text)
        if (!title.isNullOrBlank()) send.putExtra(Intent.EXTRA_SUBJECT, title)
        val chooser = Intent.createChooser(send, title)
        val from = context ?: this.context
        if (from !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            from.startActivity(chooser)
        } catch (e: ActivityNotFoundException) {
            Timber.w(e, "No app to share with")
        }
    }

    /** Shares the link of the post [card]. */
    @JvmStatic
    fun launchShareCard(context: Context?, card: PostCard) {
        launchShareText(context, card.shareLink, card.postTitle)
    }

    /** Shares the link of [comment]: its post's link, pointing at the comment. */
    @JvmStatic
    fun launchShareCard(context: Context?, comment: Comment) {
        val postLink = comment.card.shareLink
        val link = if (postLink.isBlank()) postLink else Uri.parse(postLink).buildUpon()
            .appendQueryParameter(COMMENT_ID_PARAM, comment.id.toString())
            .build()
            .toString()
        launchShareText(context, link, comment.card.postTitle)
    }

    /** Shares a ready-made [link] (a referral link, for example). */
    @JvmStatic
    fun launchShareCard(context: Context?, link: String?) {
        launchShareText(context, link)
    }

    /** Shares the link of the one occurrence of the recurring event that [card] shows. */
    @JvmStatic
    fun launchShareEventInstanceCard(context: Context?, card: EventCard) {
        val link = if (card.isRecurring) {
            UrlUtil.appendInstanceIndexToUrl(card.shareLink, card.instanceIndex)
        } else {
            card.shareLink
        }
        launchShareText(context, link, card.postTitle)
    }

    /** Copies the link of the post [card] and tells the user. */
    @JvmStatic
    fun copyPostLink(card: PostCard) {
        val link = card.shareLink
        if (link.isBlank()) {
            ToastUtil.showError(R.string.error_generic)
            return
        }
        setClipboardText(link, card.postTitle, showToast = false)
        ToastUtil.showSuccess(R.string.link_copied)
    }

    /** Invites people to [space] with a shared link. */
    @JvmStatic
    fun launchShareSpace(space: OwnableSpace) {
        ExternalServiceHelper.invite(space, null)
    }

    // Plans

    /**
     * Where a host can raise the network's plan: its billing upgrade page (the first commit's
     * UiActionRunner 21). A network whose plan can't be raised here sends the host to support
     * instead. [onPreUpgradeNavigation] runs first; false from it stops.
     */
    @JvmStatic
    @JvmOverloads
    fun launchUpgradePlan(onPreUpgradeNavigation: MNResult<Boolean>? = null) {
        if (Network.hasCurrent() && Network.current().canUpgradeBillingPlan) return UiActionRunner(onPreUpgradeNavigation, 21).run()
        if (!MNCallback.safeInvoke(onPreUpgradeNavigation, true)) {
            Timber.d("Plan upgrade stopped before navigating")
            return
        }
        Timber.d("Plan can't be upgraded in the app, opening support")
        IntercomUtil.getSupportActionAndTitle(FragmentNavigator.getSubscriptionHandler()).action.run()
    }

    // Calendar

    /** Adds [event] to the device calendar; a recurring event asks for one occurrence or all. */
    @JvmStatic
    fun launchAddToCalendar(event: Event) {
        event.addToCalendar(FragmentNavigator.getSubscriptionHandler())
    }

    /** Opens the calendar app on a new entry filled from [data], the export of [event]. */
    @JvmStatic
    fun launchCalendarToAdd(event: Event, data: EventExportData) {
        val intent = Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.Events.TITLE, data.title.ifBlank { event.title })
            .putExtra(CalendarContract.Events.DESCRIPTION, listOf(data.description, data.url)
                .filter { it.isNotBlank() }
                .joinToString("\n\n"))
            .putExtra(CalendarContract.Events.EVENT_LOCATION, data.location)
        TimeKeeper.parseInstant(data.startsAt)?.let {
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, it.toEpochMilli())
        }
        TimeKeeper.parseInstant(data.endsAt)?.let {
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, it.toEpochMilli())
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.w(e, "No calendar app to add event %d", event.id)
            ToastUtil.showError(R.string.error_generic)
        }
    }
}
