package com.syrino.android.features.onboarding.external.screens.user.profile

import android.content.Intent
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.views.StackedAvatarView
import com.syrino.android.features.media.data.LocalFileInfo
import timber.log.Timber

/**
 * The onboarding screens that show the user's photo with a button to add or delete it: the photo
 * preview, the button, and the camera that takes a new photo.
 */
abstract class BaseExternalProfilePhotoFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler)
{
    /** The user's photo, or the one just taken. */
    val avatarPreview: StackedAvatarModel = StackedAvatarModel()

    /** Adds a photo when the user has the default avatar, deletes it otherwise. */
    val addDeletePhotoButton: ButtonModel = ButtonModel()

    /** The photo taken on this screen, until the account is saved with it. */
    var capturedPhoto: LocalFileInfo? = null
        private set

    init
    {
        refreshAvatar()
        updateAddDeleteProfilePhotoButtonText(addDeletePhotoButton, User.current().isDefaultAvatar)
    }

    /** Shows the user's current photo (or the one just taken) in the preview. */
    fun refreshAvatar()
    {
        val photo = capturedPhoto
        val user = User.current()
        avatarPreview.setAvatars(ArrayList())
        when
        {
            photo != null -> avatarPreview.addAvatar(photo.uri.toString(), StackedAvatarView.BorderStyle.NONE)
            !user.isDefaultAvatar -> avatarPreview.addAvatar(user.avatarUrl, StackedAvatarView.BorderStyle.NONE)
        }
        avatarPreview.markDirty()
    }

    /** The button reads "Add photo" while the user has the default avatar ([isDefaultAvatar]), "Delete photo" otherwise. */
    fun updateAddDeleteProfilePhotoButtonText(button: ButtonModel, isDefaultAvatar: Boolean)
    {
        button.setButtonText(MNString.fromStringRes(if (isDefaultAvatar) R.string.onb_add_photo else R.string.onb_delete_photo))
        button.markDirty()
    }

    /**
     * Opens the camera for a new photo. With [applyToUser] the photo becomes the signed-in
     * user's pending avatar change at once; otherwise it is kept for the account being made.
     * [onDone] is told when the camera closed, with the photo's address when one was taken.
     */
    fun launchProfilePhotoCamera(applyToUser: Boolean, onDone: OnDialogDismissListener)
    {
        val host = FullScreenContainerDialog.getInstance()
        if (host == null)
        {
            Timber.w("No onboarding dialog to open the camera from")
            onDone.onDismiss(null)
            return
        }
        ExternalServiceHelper.openCamera(host, MNConsumer<MNOptional<LocalFileInfo>> { result ->
            val photo = result.value
            val data = Intent()
            if (photo != null)
            {
                capturedPhoto = photo
                if (applyToUser) User.current().pendingChanges[KEY_AVATAR] = photo.uri.toString()
                data.putExtra(KEY_PHOTO_URI, photo.uri.toString())
                refreshAvatar()
            }
            onDone.onDismiss(data)
        })
    }

    /** Forgets a photo taken on this screen. */
    fun clearCapturedPhoto()
    {
        capturedPhoto = null
        User.current().pendingChanges.remove(KEY_AVATAR)
    }

    companion object
    {
        const val KEY_AVATAR = "avatar"
        const val KEY_PHOTO_URI = "Key::photo_uri"
    }
}
