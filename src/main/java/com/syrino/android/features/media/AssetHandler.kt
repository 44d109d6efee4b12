// Waits for first-commit features/feed/screens/MultiActionConsumer.kt (case 3 runs the download once
// storage permission is answered) and MBApplication/MainActivity (the start).
package com.syrino.android.features.media

import android.Manifest
import android.app.DownloadManager
import android.net.Uri
import android.os.Environment
import android.webkit.URLUtil
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.AssetData
import com.syrino.android.features.feed.screens.MultiActionConsumer
import timber.log.Timber

/** Downloads of attached files, and the size limit for files the user attaches. */
object AssetHandler
{
    /** The largest file a member may attach: 100 MB. */
    const val MAX_FILE_SIZE_BYTES: Long = 100L * 1024L * 1024L

    private const val REQUEST_CODE_DOWNLOAD = 7301

    /** A readable (positive) size no larger than [MAX_FILE_SIZE_BYTES]. */
    @JvmStatic
    fun isValidFileSize(sizeInBytes: Long): Boolean = sizeInBytes in 1..MAX_FILE_SIZE_BYTES

    /**
     * Saves [asset] to the public Downloads folder through the system's download manager, which
     * shows its own progress and completion notification. Storage permission is asked first;
     * MultiActionConsumer (case 3) queues the request once it is granted.
     */
    @JvmStatic
    fun downloadFileInBackground(asset: AssetData)
    {
        if (asset.assetUrl.isBlank())
        {
            Timber.w("Download Aborted. The asset has no URL.")
            return
        }
        val uri = Uri.parse(asset.assetUrl)
        val fileName = asset.filename.ifBlank { URLUtil.guessFileName(asset.assetUrl, null, asset.contentType.ifBlank { null }) }
        val request = DownloadManager.Request(uri)
            .setTitle(fileName)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        if (asset.contentType.isNotBlank()) request.setMimeType(asset.contentType)

        MBApplication.getMainActivity().requestPermission(
            REQUEST_CODE_DOWNLOAD,
            MultiActionConsumer(asset, request, 3),
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }
}
