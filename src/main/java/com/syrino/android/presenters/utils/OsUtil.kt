/*
 * Reports whether the device runs at least a given Android release, and makes sure the public
 * Downloads directory exists, creating it when missing.
 */
package com.syrino.android.presenters.utils

import android.os.Build
import android.os.Environment
import timber.log.Timber

object OsUtil {

    @JvmStatic
    fun isOreoOrAbove(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    @JvmStatic
    fun isAndroidPOrAbove(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    /** Makes sure the public Downloads directory exists; false when it can't be made. */
    @JvmStatic
    fun checkDownloadsDirectory(): Boolean {
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // This check must come first, because mkdirs returns false for a directory that already
        // exists, which would read as a failure.
        if (downloads.isDirectory) return true
        val created = downloads.mkdirs()
        if (!created) Timber.w("Could not create the downloads directory %s", downloads)
        return created
    }
}
