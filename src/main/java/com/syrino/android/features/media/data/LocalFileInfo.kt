package com.syrino.android.features.media.data

import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import com.syrino.android.TechDebt
import com.syrino.android.extensions.targetFileSize
import timber.log.Timber

/**
 * A file picked on the device: its content [uri] with the display name, mime type and size the
 * content resolver reports for it.
 */
class LocalFileInfo(
    @Transient val uri: Uri,
    val name: String,
    override val mimeType: String,
    val size: Long
) : FileInfo()
{

    companion object
    {
        /**
         * Reads name, type and size of [uri]; a missing type is guessed from the name's extension.
         * Null when the uri can't be resolved.
         */
        @JvmStatic
        fun fromUri(uri: Uri?): LocalFileInfo?
        {
            if (uri == null) return null
            return try
            {
                val resolver = TechDebt.getContext().contentResolver
                var name = uri.lastPathSegment ?: ""
                resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                    val column = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (column >= 0 && cursor.moveToFirst() && !cursor.isNull(column))
                    {
                        name = cursor.getString(column)
                    }
                }
                val mimeType = resolver.getType(uri)
                    ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substringAfterLast('.', "").lowercase())
                    ?: ""
                LocalFileInfo(uri, name, mimeType, uri.targetFileSize(resolver))
            }
            catch (e: Exception)
            {
                Timber.w(e, "Could not read file info for $uri")
                null
            }
        }
    }
}
