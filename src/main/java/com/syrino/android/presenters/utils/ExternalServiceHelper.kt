package com.syrino.android.presenters.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.ui.dialogs.MBDialog
import timber.log.Timber
import java.util.WeakHashMap

/**
 * Hands work to other apps: the camera, the gallery, the SMS app and the system share sheet.
 * Picker results come back to the dialog that started them and are read with [getLocalFileResult].
 */
object ExternalServiceHelper
{
    /** Where a photo being taken for a dialog will be written (the camera returns no data). */
    private val pendingCaptures = WeakHashMap<MBDialog, Uri>()

    /** Invites people to [space] by sharing the network's referral link; [onStarted] runs either way. */
    @JvmStatic
    fun invite(space: OwnableSpace, onStarted: MNAction?)
    {
        val activity = MBApplication.getMainActivity()
        val networkId = if (space is Network) space.id else Network.current().id
        NetworkPresenter.getReferralLink(activity, networkId, { link: String ->
            val text = if (space.name.isBlank()) link else "${space.name}\n$link"
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
            start(activity, Intent.createChooser(send, space.name))
            onStarted?.run()
        }, { error ->
            Timber.w(error, "Could not get the referral link of network %d", networkId)
            onStarted?.run()
        })
    }

    /** Invites people to the current network. */
    @JvmStatic
    fun invite() = invite(Network.current(), null)

    /** Opens the SMS app with [message] ready to send to [phone]. */
    @JvmStatic
    fun openSmsApp(message: String, phone: String)
    {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", phone, null)).putExtra("sms_body", message)
        start(MBApplication.getMainActivity(), intent)
    }

    /** Lets the user take a photo; [onResult] gets it, or empty when cancelled. */
    @JvmStatic
    fun openCamera(dialog: MBDialog, onResult: MNConsumer<MNOptional<LocalFileInfo>>)
    {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "photo_${System.currentTimeMillis()}.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        val output = dialog.requireContext().contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        if (output == null) {
            Timber.w("No place to store a photo")
            onResult.accept(MNOptional.empty())
            return
        }
        pendingCaptures[dialog] = output
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, output)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        startForResult(dialog, intent, onResult)
    }

    /** Lets the user pick an image from the gallery. */
    @JvmStatic
    fun openImageGallery(dialog: MBDialog, onResult: MNConsumer<MNOptional<LocalFileInfo>>) =
        openMediaGallery(arrayOf("image/*"), dialog, onResult)

    /** Lets the user pick an image or video of one of [mimeTypes] from the gallery. */
    @JvmStatic
    fun openMediaGallery(mimeTypes: Array<String>, dialog: MBDialog, onResult: MNConsumer<MNOptional<LocalFileInfo>>)
    {
        val types = mimeTypes.filter { it.isNotBlank() && it != "*/*" }
        val intent = Intent(Intent.ACTION_PICK).apply {
            if (types.size == 1) {
                setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, types.first())
            } else {
                setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/* video/*")
                if (types.isNotEmpty()) putExtra(Intent.EXTRA_MIME_TYPES, types.toTypedArray())
            }
        }
        pendingCaptures.remove(dialog)
        startForResult(dialog, intent, onResult)
    }

    /**
     * The file a picker or the camera started from [dialog] returned, or empty when the user
     * cancelled or the file can't be read. A cancelled photo's empty entry is removed.
     */
    @JvmStatic
    fun getLocalFileResult(dialog: MBDialog, resultCode: Int, data: Intent?): MNOptional<LocalFileInfo>
    {
        val captured = pendingCaptures.remove(dialog)
        if (resultCode != Activity.RESULT_OK) {
            captured?.let { uri ->
                try {
                    dialog.requireContext().contentResolver.delete(uri, null, null)
                } catch (e: Exception) {
                    Timber.w(e, "Could not delete the unused photo entry %s", uri)
                }
            }
            return MNOptional.empty()
        }
        return MNOptional.of(LocalFileInfo.fromUri(data?.data ?: captured))
    }

    private fun startForResult(dialog: MBDialog, intent: Intent, onResult: MNConsumer<MNOptional<LocalFileInfo>>)
    {
        val requestCode = IdFactory.generateActivityResultRequestCode()
        dialog.setActivityResultHandler { resultRequestCode, resultCode, data ->
            if (resultRequestCode == requestCode) onResult.accept(getLocalFileResult(dialog, resultCode, data))
        }
        try {
            dialog.startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            Timber.w(e, "No app for %s", intent.action)
            onResult.accept(getLocalFileResult(dialog, Activity.RESULT_CANCELED, null))
        }
    }

    private fun start(activity: Activity, intent: Intent)
    {
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.w(e, "No app for %s", intent.action)
        }
    }
}
