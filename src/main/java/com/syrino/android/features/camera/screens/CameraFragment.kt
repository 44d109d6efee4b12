package com.syrino.android.features.camera.screens

import android.graphics.Bitmap
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream

/**
 * Takes a photo with the device camera for the member's avatar. The photo is saved as a JPEG in
 * the app's cache, kept as the member's new avatar until her next save, and its path posted as the
 * result of the screen that opened this one; the screen closes either way.
 */
class CameraFragment : FullComponentFragment()
{
    /** Whether the photo is for a member who is already signed up (not for onboarding). */
    val isExistingUser: Boolean by lazy { getArgumentSafe(ARG_EXISTING_USER, false) }

    /** Shown over the screen that opened it (the profile editor's popup), to which it goes back. */
    override fun isPopupNavigation(): Boolean = true

    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        onPhotoTaken(bitmap)
    }

    override fun onSetupComponents()
    {
        takePicture.launch(null)
    }

    private fun onPhotoTaken(bitmap: Bitmap?)
    {
        val file = bitmap?.let { photo ->
            runCatching {
                File(requireContext().cacheDir, "camera_${System.currentTimeMillis()}.jpg").also { target ->
                    FileOutputStream(target).use { photo.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
                }
            }.onFailure { Timber.w(it, "Camera photo could not be saved") }.getOrNull()
        }
        if (file != null) {
            // The member's next save uploads it as her avatar (User.commitChanges, UploadResultConsumer 0).
            User.current().changes[User.KEY_AVATAR_BITMAP] = file.absolutePath
            arguments?.getString(FragmentNavigator.RESULT_REQUEST_ID)?.let { requestId ->
                MBFragment.postOrUpdateResult(requestId, file.absolutePath)
            }
        }
        FragmentNavigator.handleBackPressed()
    }

    companion object
    {
        private const val ARG_EXISTING_USER = "existing_user"
        private const val JPEG_QUALITY = 90

        @JvmStatic
        fun createForExistingUser(isExistingUser: Boolean): CameraFragment = CameraFragment().apply {
            arguments = (arguments ?: Bundle()).apply { putBoolean(ARG_EXISTING_USER, isExistingUser) }
        }
    }
}
