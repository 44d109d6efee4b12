package com.syrino.android.app.managers

import android.app.DownloadManager
import android.app.Notification
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.hardware.SensorManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.pm.PackageInfoCompat
import com.syrino.android.TechDebt
import com.syrino.android.contexts.MBApplication
import com.syrino.android.models.utils.ToastUtil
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
        val chooser = Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(chooser)
        } catch (e: ActivityNotFoundException) {
            launchBrowser(url)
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
}
